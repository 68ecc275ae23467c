// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): only the members this app uses.
package com.chad.library.adapter.base;

import java.util.List;

/**
 * Rows whose entity isHeader use the header layout and are bound by
 * convertHead(holder, item); other rows use the item layout and convert(holder, item).
 */
public abstract class BaseSectionQuickAdapter<T extends com.chad.library.adapter.base.entity.SectionEntity<?>, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    private static final int SECTION_HEADER_VIEW = 0x444;

    private final int sectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.sectionHeadResId = sectionHeadResId;
    }

    /** Binds a header row. */
    protected abstract void convertHead(VH holder, T item);

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected int layoutForViewType(int viewType) {
        return viewType == SECTION_HEADER_VIEW ? sectionHeadResId : super.layoutForViewType(viewType);
    }

    @Override
    protected void bindItem(VH holder, T item) {
        if (item.isHeader) {
            convertHead(holder, item);
        } else {
            convert(holder, item);
        }
    }
}
