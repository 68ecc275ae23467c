// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served), under the names this app calls: only the members it uses.
package com.d.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

/** BaseViewHolder: finds (and caches) child views and registers child clicks for its adapter. */
public class d_2 extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    /** Set by b_2 when it creates this holder. */
    b_2<?, ?> adapter;

    public d_2(View view) {
        super(view);
    }

    /** getView. */
    public View b(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /** setText. */
    public d_2 a(int viewId, CharSequence value) {
        ((TextView) b(viewId)).setText(value);
        return this;
    }

    /** setGone/setVisible: true shows the view, false makes it GONE. */
    public d_2 a(int viewId, boolean visible) {
        b(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** setChecked (the view must be Checkable, e.g. a CheckBox). */
    public d_2 b(int viewId, boolean checked) {
        View view = b(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    /** addOnClickListener: a click on this child goes to the adapter's OnItemChildClickListener. */
    public d_2 a(int viewId) {
        View view = b(viewId);
        if (view != null) {
            view.setClickable(true);
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (adapter != null && position != RecyclerView.NO_POSITION) {
                    adapter.dispatchChildClick(v, position);
                }
            });
        }
        return this;
    }
}
