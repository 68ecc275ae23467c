// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served), under the names this app calls: only the members it uses.
package com.d.a.a.a.c;

/** SectionEntity: a header row (isHeader, header text) or an item row holding t. */
public abstract class a_2<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public a_2(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public a_2(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
