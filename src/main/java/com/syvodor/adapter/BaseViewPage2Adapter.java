/*
 * Shows a list of ready-made Views as RecyclerView items, one View per position. Each holder is an
 * empty full-size horizontal LinearLayout; binding moves the stored View into it. add, insert and
 * remove change the list and then notify the adapter so items are rebound.
 */
package com.syvodor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseViewPage2Adapter extends RecyclerView.Adapter<BaseViewPage2Adapter.MyViewHolder> {
    /**
     * 每一页对应的视图
     */
    private List<View> views = new ArrayList<>();
    private Activity base;

    /**
     * The Activity is the Context used to build each holder's container in onCreateViewHolder.
     */
    public BaseViewPage2Adapter(Activity base) {
        this.base = base;
    }

    /**
     * 添加View
     * 添加完成后,需要通知数据源更改
     */
    public void add(View view) {
        views.add(view);
        notifyDataSetChanged();
    }

    public View getItem(int index) {
        return views.get(index);
    }

    @Override
    public int getItemCount() {
        return views == null ? 0 : views.size();
    }

    /**
     * 插入视图 并通知更改
     */
    public void insert(View view, int i) {
        views.add(i,view);
        notifyItemInserted(i);
        // Positions after the insert shift, so every item is rebound; inserting at 1 into 3 views
        // refreshes positions 0 to 3.
        notifyItemRangeChanged(0, views.size());
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        View view = views.get(position);
        LinearLayout container = (LinearLayout) holder.container;
        // A recycled holder may still hold the View it showed for another position.
        container.removeAllViewsInLayout();
        // 视图可能仍挂在之前的容器上,先从原父布局中移除
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A View can have only one parent, so it must be detached before this call or Android
        // throws.
        container.addView(view);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout view = new LinearLayout(this.base);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOrientation(LinearLayout.HORIZONTAL);
        return new MyViewHolder(view);
    }

    public void remove(int i) {
        // The index is checked by the list, so a bad index throws before any notify.
        views.remove(i);
        notifyItemRemoved(i);
        notifyItemRangeChanged(0, views.size());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public View container;

        public MyViewHolder(@NonNull View view) {
            super(view);
            this.container = view;
        }
    }
}
