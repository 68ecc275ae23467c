// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): only the members this app uses.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

/** Drag start, each move (from, to) and drag end, with adapter positions. */
public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
