// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): only the members this app uses.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

/**
 * After enableDragItem(ItemTouchHelper) a long press drags a row (through
 * ItemDragAndSwipeCallback); the move is applied to the data list and reported to the drag listener.
 */
public abstract class BaseItemDraggableAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    private ItemTouchHelper itemTouchHelper;
    private boolean itemDragEnabled;
    private com.chad.library.adapter.base.listener.OnItemDragListener dragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
        this.itemDragEnabled = true;
    }

    public void setOnItemDragListener(com.chad.library.adapter.base.listener.OnItemDragListener listener) {
        this.dragListener = listener;
    }

    /** Read by the drag callback. */
    public boolean isItemDraggable() {
        return itemDragEnabled && itemTouchHelper != null;
    }

    /** Called by the drag callback when a drag starts. */
    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (dragListener != null) {
            dragListener.onItemDragStart(holder, holder.getAdapterPosition());
        }
    }

    /** Called by the drag callback: moves the item in the data list. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        mData.add(to, mData.remove(from));
        notifyItemMoved(from, to);
        if (dragListener != null) {
            dragListener.onItemDragMoving(source, from, target, to);
        }
    }

    /** Called by the drag callback when the row is dropped. */
    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (dragListener != null) {
            dragListener.onItemDragEnd(holder, holder.getAdapterPosition());
        }
    }
}
