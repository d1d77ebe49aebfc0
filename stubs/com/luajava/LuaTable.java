// Stand-in for LuaJava's Lua table, which no registry serves: a plain key-to-value table.
package com.luajava;

import java.util.HashMap;

public class LuaTable extends HashMap<Object, Object> {
}
