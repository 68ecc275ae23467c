package com.ld.merchant.adapter;

import com.d.a.a.a.b_2;
import com.d.a.a.a.d_2;
import com.ld.merchant.R;
import com.ralledor.protocol.csBean.CsTableType;

import java.util.List;

/**
 * Table types to tick and rename. The ticked types are kept in the list the screen hands over with
 * setSelectedTypes, so the screen reads the same list.
 */
public class TableCategoryAdapter extends b_2<CsTableType, d_2> {

    private List<CsTableType> selectedTypes;

    public TableCategoryAdapter(int layoutResId, List<CsTableType> data) {
        super(layoutResId, data);
    }

    public void setSelectedTypes(List<CsTableType> selectedTypes) {
        this.selectedTypes = selectedTypes;
        notifyDataSetChanged();
    }

    /**
     * Adds a ticked type to the shared selection, once.
     */
    public void addSelected(CsTableType tableType) {
        if (!selectedTypes.contains(tableType)) {
            selectedTypes.add(tableType);
        }
    }

    /**
     * Empties the shared selection and redraws every row unticked, so the boxes match it.
     */
    public void clearSelected() {
        selectedTypes.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void a(d_2 holder, CsTableType item) {
        holder.a(R.id.tv_title, item.getName());
        holder.b(R.id.cb_choose, selectedTypes != null && selectedTypes.contains(item));
        holder.a(R.id.iv_edit, true);
        holder.a(R.id.ll_content);
        holder.a(R.id.cb_choose);
        holder.a(R.id.iv_edit);
    }
}
