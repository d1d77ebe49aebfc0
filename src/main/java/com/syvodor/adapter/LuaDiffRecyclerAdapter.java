/*
 * Displays LuaTable items in a RecyclerView through a ListAdapter whose decisions are all passed
 * to one LuaInterface object. DiffUtil's identity and content checks, view types, view creation
 * and binding each go through that shared interface.
 */
package com.syvodor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.luajava.LuaTable;

public class LuaDiffRecyclerAdapter extends ListAdapter<LuaTable, LuaDiffRecyclerAdapter.ViewHolder> {

    public static final String TAG = "LuaDiffRecyclerAdapter";

    private LuaInterface interfaces;

    public LuaDiffRecyclerAdapter(LuaInterface interfaces) {
        // The callback must be built inside the super call, before the field is set, so it keeps
        // its own reference to the same interface.
        super(new DiffUtilItemCallback(interfaces));
        this.interfaces = interfaces;

    }


    /**
     * ListAdapter's differ computes diffs on a background thread, so these two methods may run off
     * the main thread.
     */
    public static class DiffUtilItemCallback extends DiffUtil.ItemCallback<LuaTable> {

        private LuaInterface interfaces;

        public DiffUtilItemCallback(LuaInterface interfaces) {
            this.interfaces = interfaces;

        }

        @Override
        public boolean areItemsTheSame(@NonNull LuaTable oldItem, @NonNull LuaTable newItem) {

            return interfaces.areItemsTheSame(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull LuaTable oldItem, @NonNull LuaTable newItem) {
            return interfaces.areContentsTheSame(oldItem, newItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return interfaces.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull LuaDiffRecyclerAdapter.ViewHolder holder, int position) {
        interfaces.onBindViewHolder(holder, position);
    }


    @NonNull
    @Override
    public LuaDiffRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder throws on a null itemView, so the interface must return a real
        // View.
        return new ViewHolder(interfaces.onCreateViewHolder(parent, viewType));
    }

    public interface LuaInterface {

        boolean areContentsTheSame(LuaTable oldItem, LuaTable newItem);

        boolean areItemsTheSame(LuaTable oldItem, LuaTable newItem);

        int getItemViewType(int position);


        /**
         * The view created by onCreateViewHolder is reachable here as holder.itemView.
         */
        void onBindViewHolder(@NonNull ViewHolder holder, int position);

        View onCreateViewHolder(ViewGroup parent, int viewType);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
