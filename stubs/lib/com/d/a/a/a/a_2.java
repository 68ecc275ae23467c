// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served), under the names this app calls: only the members it uses.
package com.d.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

/**
 * BaseItemDraggableAdapter: after a(ItemTouchHelper) a long press drags a row (through
 * com.d.a.a.a.b.a_2); the move is applied to the data list and reported to the drag listener.
 */
public abstract class a_2<T, VH extends d_2> extends b_2<T, VH> {

    private ItemTouchHelper itemTouchHelper;
    private boolean itemDragEnabled;
    private com.d.a.a.a.d.a_2 dragListener;

    public a_2(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** enableDragItem. */
    public void a(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
        this.itemDragEnabled = true;
    }

    /** setOnItemDragListener. */
    public void a(com.d.a.a.a.d.a_2 listener) {
        this.dragListener = listener;
    }

    /** Read by the drag callback. */
    public boolean isItemDraggable() {
        return itemDragEnabled && itemTouchHelper != null;
    }

    /** Called by the drag callback when a drag starts. */
    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (dragListener != null) {
            dragListener.a(holder, holder.getAdapterPosition());
        }
    }

    /** Called by the drag callback: moves the item in the data list. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0 || from >= n.size() || to >= n.size()) {
            return;
        }
        n.add(to, n.remove(from));
        notifyItemMoved(from, to);
        if (dragListener != null) {
            dragListener.a(source, from, target, to);
        }
    }

    /** Called by the drag callback when the row is dropped. */
    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (dragListener != null) {
            dragListener.b(holder, holder.getAdapterPosition());
        }
    }
}
