// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served), under the names this app calls: only the members it uses.
package com.d.a.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * BaseQuickAdapter: one item layout, a(holder, item) binds each row, child clicks go through
 * d_2.a(viewId), and load-more asks the listener once when the last row is bound. There is no
 * footer view: getItemCount() counts the data rows only.
 */
public abstract class b_2<T, VH extends d_2> extends RecyclerView.Adapter<VH> {

    /** OnItemChildClickListener: a(adapter, view, position). */
    public interface a_2 {
        void a(b_2 adapter, View view, int position);
    }

    /** OnItemClickListener: a(adapter, view, position). */
    public interface b {
        void a(b_2 adapter, View view, int position);
    }

    /** RequestLoadMoreListener: a() = onLoadMoreRequested. */
    public interface d {
        void a();
    }

    /** mContext, set when the first holder is created or the adapter is attached. */
    protected Context k;
    /** mLayoutInflater. */
    protected LayoutInflater m;
    /** mData: the list given to the adapter (kept by reference). */
    protected List<T> n;

    private final int layoutResId;
    private a_2 childClickListener;
    private b itemClickListener;
    private d loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loading;
    private boolean loadMoreEnded;

    public b_2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.n = data == null ? new ArrayList<T>() : data;
    }

    public b_2(int layoutResId) {
        this(layoutResId, null);
    }

    /** convert: binds one item to its holder. */
    protected abstract void a(VH holder, T item);

    /** getData. */
    public List<T> h() {
        return n;
    }

    /** setNewData: replaces the list (kept by reference) and re-enables load-more. */
    public void a(List<T> data) {
        n = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadMoreEnded = false;
        notifyDataSetChanged();
    }

    /** addData: appends the rows. */
    public void a(Collection<? extends T> data) {
        int start = n.size();
        n.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /** setOnItemChildClickListener. */
    public void a(a_2 listener) {
        childClickListener = listener;
    }

    /** setOnItemClickListener: a tap on a whole row. */
    public void a(b listener) {
        itemClickListener = listener;
    }

    /** setOnLoadMoreListener(listener, recyclerView). */
    public void a(d listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
    }

    /** bindToRecyclerView: remembers the view and sets this adapter on it. */
    public void a(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /** getViewByPosition: a view inside the row at that position, or null when it is not laid out. */
    public View a(int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof d_2 ? ((d_2) holder).b(viewId) : null;
    }

    /** loadMoreComplete: the current load is over, the next last-row bind may ask again. */
    public void f() {
        loading = false;
    }

    /** loadMoreFail: same as loadMoreComplete here (no retry footer). */
    public void g() {
        loading = false;
    }

    /** loadMoreEnd(gone): no more pages until the next setNewData. There is no footer to hide. */
    public void b(boolean gone) {
        loading = false;
        loadMoreEnded = true;
    }

    @Override
    public int getItemCount() {
        return n.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        k = recyclerView.getContext();
        m = LayoutInflater.from(k);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        k = parent.getContext();
        m = LayoutInflater.from(k);
        VH holder = createHolder(m.inflate(layoutForViewType(viewType), parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.a(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, n.get(position));
        if (position == n.size() - 1) {
            requestLoadMore();
        }
    }

    /** Only d_2 holders are created: VH must be d_2 itself. */
    @SuppressWarnings("unchecked")
    protected VH createHolder(View view) {
        return (VH) new d_2(view);
    }

    /** The section adapter overrides this for its header rows. */
    protected int layoutForViewType(int viewType) {
        return layoutResId;
    }

    /** The section adapter overrides this for its header rows. */
    protected void bindItem(VH holder, T item) {
        a(holder, item);
    }

    void dispatchChildClick(View view, int position) {
        if (childClickListener != null) {
            childClickListener.a(this, view, position);
        }
    }

    private void requestLoadMore() {
        if (loadMoreListener == null || loading || loadMoreEnded) {
            return;
        }
        loading = true;
        final d listener = loadMoreListener;
        if (recyclerView != null) {
            // Posted, so the listener may change the data outside the layout pass.
            recyclerView.post(() -> listener.a());
        } else {
            listener.a();
        }
    }
}
