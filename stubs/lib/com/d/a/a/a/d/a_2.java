// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served), under the names this app calls: only the members it uses.
package com.d.a.a.a.d;

import android.support.v7.widget.RecyclerView;

/** OnItemDragListener: drag start, each move (from, to) and drag end, with adapter positions. */
public interface a_2 {
    void a(RecyclerView.ViewHolder viewHolder, int pos);

    void a(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void b(RecyclerView.ViewHolder viewHolder, int pos);
}
