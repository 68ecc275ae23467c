package com.ld.merchant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ralledor.protocol.csBean.CsTableType;

import java.util.List;

/**
 * Table types to tick and rename. The ticked types are kept in the list the screen hands over with
 * setSelectedTypes, so the screen reads the same list.
 */
public class TableCategoryAdapter extends BaseQuickAdapter<CsTableType, BaseViewHolder> {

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
    protected void convert(BaseViewHolder holder, CsTableType item) {
        holder.setText(R.id.tv_title, item.getName());
        holder.setChecked(R.id.cb_choose, selectedTypes != null && selectedTypes.contains(item));
        holder.setGone(R.id.iv_edit, true);
        holder.addOnClickListener(R.id.ll_content);
        holder.addOnClickListener(R.id.cb_choose);
        holder.addOnClickListener(R.id.iv_edit);
    }
}
