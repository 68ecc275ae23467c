// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served), under the names this app calls: only the members it uses.
package com.d.a.a.a;

import java.util.List;

/**
 * BaseSectionQuickAdapter: rows whose entity isHeader use the header layout and are bound by
 * b(holder, item); other rows use the item layout and a(holder, item).
 */
public abstract class c_2<T extends com.d.a.a.a.c.a_2<?>, VH extends d_2> extends b_2<T, VH> {

    private static final int SECTION_HEADER_VIEW = 0x444;

    private final int sectionHeadResId;

    public c_2(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.sectionHeadResId = sectionHeadResId;
    }

    /** convertHead: binds a header row. */
    protected abstract void b(VH holder, T item);

    @Override
    public int getItemViewType(int position) {
        return n.get(position).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected int layoutForViewType(int viewType) {
        return viewType == SECTION_HEADER_VIEW ? sectionHeadResId : super.layoutForViewType(viewType);
    }

    @Override
    protected void bindItem(VH holder, T item) {
        if (item.isHeader) {
            b(holder, item);
        } else {
            a(holder, item);
        }
    }
}
