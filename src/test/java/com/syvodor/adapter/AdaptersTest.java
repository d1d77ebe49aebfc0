/*
 * Robolectric tests drive two adapters inside one activity: a ViewPager2 fed with plain views
 * through BaseViewPage2Adapter, and a RecyclerView fed with LuaTable rows through
 * LuaDiffRecyclerAdapter, whose callbacks read the adapter's own current list. Page tests call
 * show to settle the main looper, jump to a page and get the container view that holds it. Row
 * tests call submit, which waits until a list has been diffed and applied, and read bound for the
 * names bound so far. JUnit builds fresh fields for each test, so both adapters start empty.
 */
package com.syvodor.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.luajava.LuaTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewPager2 pager = new ViewPager2(activity);
    private final BaseViewPage2Adapter pages = new BaseViewPage2Adapter(activity);
    private final View first = new View(activity), second = new View(activity), third = new View(activity);
    private final RecyclerView list = new RecyclerView(activity);
    /**
     * Names are appended in bind order, so a test can see exactly which rows a diff rebound.
     */
    private final List<Object> bound = new ArrayList<>();
    // As the Lua script writes it: rows are read from getCurrentList().
    private final LuaDiffRecyclerAdapter rows = new LuaDiffRecyclerAdapter(new LuaDiffRecyclerAdapter.LuaInterface() {
        // Rows with the same id count as the same item, and only a changed name makes it rebind.
        public boolean areContentsTheSame(LuaTable oldItem, LuaTable newItem) {
            return oldItem.get("name").equals(newItem.get("name"));
        }

        public boolean areItemsTheSame(LuaTable oldItem, LuaTable newItem) {
            return oldItem.get("id").equals(newItem.get("id"));
        }

        // Odd ids give view type 1 and even ids type 0; for example, id 1 gives 1 % 2 = 1, so its
        // row is a Button.
        public int getItemViewType(int position) {
            return (Integer) rows.getCurrentList().get(position).get("id") % 2;
        }

        public void onBindViewHolder(LuaDiffRecyclerAdapter.ViewHolder holder, int position) {
            Object name = rows.getCurrentList().get(position).get("name");
            bound.add(name);
            ((TextView) holder.itemView).setText((String) name);
        }

        // Button extends TextView, so the TextView cast in onBindViewHolder holds for both view
        // types.
        public View onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 1 ? new Button(activity) : new TextView(activity);
        }
    });

    {
        // Both widgets share one root in the activity so they get measured and laid out; the
        // adapters are attached only after that.
        FrameLayout root = new FrameLayout(activity);
        root.addView(pager);
        root.addView(list);
        activity.setContentView(root);
        pager.setAdapter(pages);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(rows);
    }

    private ViewGroup show(int i) {
        // Idling first runs any pending adapter updates before paging, and idling again lays out
        // the new page so its view holder exists.
        shadowOf(getMainLooper()).idle();
        pager.setCurrentItem(i, false);
        shadowOf(getMainLooper()).idle();
        // The pager's first child is its internal RecyclerView, and the holder's itemView is the
        // container that wraps the page view.
        return (ViewGroup) ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void addedViewsBecomePages() {
        pages.add(first);
        pages.add(second);
        assertEquals(2, pages.getItemCount());
        assertSame(second, pages.getItem(1));
        ViewGroup container = show(1);
        assertSame(second, container.getChildAt(0));
        // The container must fill the pager in both dimensions.
        assertEquals(pager.getWidth(), container.getWidth());
        assertEquals(pager.getHeight(), container.getHeight());
    }

    @Test
    public void insertShiftsLaterPagesAndRejectsIndexOutsideSize() {
        pages.add(first);
        pages.add(third);
        show(1);
        pages.insert(second, 1);
        assertSame(second, show(1).getChildAt(0));
        assertSame(third, show(2).getChildAt(0));
        // With three pages, index 4 is out of range; the insert throws and the count stays 3.
        assertThrows(IndexOutOfBoundsException.class, () -> pages.insert(new View(activity), 4));
        assertEquals(3, pages.getItemCount());
    }

    @Test
    public void removeKeepsOrderAndLastRemovalEmptiesPager() {
        pages.add(first);
        pages.add(second);
        pages.add(third);
        show(1);
        pages.remove(1);
        assertSame(third, show(1).getChildAt(0));
        pages.remove(0);
        pages.remove(0);
        shadowOf(getMainLooper()).idle();
        // Once all three pages are removed, the inner RecyclerView shows no containers.
        assertEquals(0, ((RecyclerView) pager.getChildAt(0)).getChildCount());
    }

    @Test
    public void bindingTakesPageFromOldParentAndRecycledContainerShowsOnlyNewPage() {
        for (int i = 0; i < 8; i++) {
            pages.add(new View(activity));
        }
        // Page 0 already has another parent, so binding must detach it first; Android's addView
        // throws for a view that still has a parent.
        new FrameLayout(activity).addView(pages.getItem(0));
        for (int i = 0; i < 8; i++) {
            assertSame(pages.getItem(i), show(i).getChildAt(0));
        }
    }

    private static LuaTable item(int id, String name) {
        LuaTable item = new LuaTable();
        item.put("id", id);
        item.put("name", name);
        return item;
    }

    // ListAdapter diffs on a background thread and applies the result on the main looper.
    private void submit(LuaTable... items) {
        AtomicBoolean done = new AtomicBoolean();
        rows.submitList(Arrays.asList(items), () -> done.set(true));
        // The body runs at least once, and it repeats because the background diff may finish only
        // after an earlier idle.
        do {
            shadowOf(getMainLooper()).idle();
        } while (!done.get());
    }

    @Test
    public void submittedItemsBecomeRowsAndEmptyListShowsNone() {
        submit(item(1, "a"), item(2, "b"));
        assertEquals(Arrays.asList("a", "b"), bound);
        assertEquals(2, list.getChildCount());
        // An empty submission removes every row.
        submit();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void viewTypeChoosesTheRowView() {
        submit(item(1, "a"), item(2, "b"));
        assertTrue(list.getChildAt(0) instanceof Button);
        assertFalse(list.getChildAt(1) instanceof Button);
    }

    @Test
    public void secondListRebindsOnlyChangedAndNewRows() {
        submit(item(1, "a"), item(2, "b"), item(3, "c"));
        bound.clear();
        // Id 1 keeps its name and is not rebound. Id 2 changes from b to B and is rebound. Id 3 is
        // dropped, and the new id 4 is bound, so bound becomes B, d and three rows remain.
        submit(item(1, "a"), item(2, "B"), item(4, "d"));
        assertEquals(Arrays.asList("B", "d"), bound);
        assertEquals(3, list.getChildCount());
        assertEquals("d", ((TextView) list.getChildAt(2)).getText().toString());
    }
}
