// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): only the members this app uses.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One item layout, convert(holder, item) binds each row, child clicks go through
 * BaseViewHolder.addOnClickListener(viewId), and load-more asks the listener once when the last
 * row is bound. There is no footer view: getItemCount() counts the data rows only.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** Set when the first holder is created or the adapter is attached. */
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /** The list given to the adapter (kept by reference). */
    protected List<T> mData;

    private final int layoutResId;
    private OnItemChildClickListener childClickListener;
    private OnItemClickListener itemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loading;
    private boolean loadMoreEnded;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one item to its holder. */
    protected abstract void convert(VH holder, T item);

    public List<T> getData() {
        return mData;
    }

    /** Replaces the list (kept by reference) and re-enables load-more. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadMoreEnded = false;
        notifyDataSetChanged();
    }

    /** Appends the rows. */
    public void addData(Collection<? extends T> data) {
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    /** A tap on a whole row. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
    }

    /** Remembers the view and sets this adapter on it. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /** A view inside the row at that position, or null when it is not laid out. */
    public View getViewByPosition(int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }

    /** The current load is over, the next last-row bind may ask again. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** Same as loadMoreComplete here (no retry footer). */
    public void loadMoreFail() {
        loading = false;
    }

    /** No more pages until the next setNewData. There is no footer to hide. */
    public void loadMoreEnd(boolean gone) {
        loading = false;
        loadMoreEnded = true;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        mContext = recyclerView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        VH holder = createHolder(mLayoutInflater.inflate(layoutForViewType(viewType), parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, mData.get(position));
        if (position == mData.size() - 1) {
            requestLoadMore();
        }
    }

    /** Only BaseViewHolder holders are created: VH must be BaseViewHolder itself. */
    @SuppressWarnings("unchecked")
    protected VH createHolder(View view) {
        return (VH) new BaseViewHolder(view);
    }

    /** The section adapter overrides this for its header rows. */
    protected int layoutForViewType(int viewType) {
        return layoutResId;
    }

    /** The section adapter overrides this for its header rows. */
    protected void bindItem(VH holder, T item) {
        convert(holder, item);
    }

    void dispatchChildClick(View view, int position) {
        if (childClickListener != null) {
            childClickListener.onItemChildClick(this, view, position);
        }
    }

    private void requestLoadMore() {
        if (loadMoreListener == null || loading || loadMoreEnded) {
            return;
        }
        loading = true;
        final RequestLoadMoreListener listener = loadMoreListener;
        if (recyclerView != null) {
            // Posted, so the listener may change the data outside the layout pass.
            recyclerView.post(() -> listener.onLoadMoreRequested());
        } else {
            listener.onLoadMoreRequested();
        }
    }
}
