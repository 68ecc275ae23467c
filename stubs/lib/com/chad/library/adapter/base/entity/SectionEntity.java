// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): only the members this app uses.
package com.chad.library.adapter.base.entity;

/** A header row (isHeader, header text) or an item row holding t. */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
