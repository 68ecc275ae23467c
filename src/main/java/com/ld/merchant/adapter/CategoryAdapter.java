package com.ld.merchant.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ralledor.protocol.csBean.CsCategory;

import java.util.List;

/**
 * Categories to tick, rename and drag into order. The ticked categories are kept in the list the
 * screen hands over with setSelectedCategories, so the screen reads the same list.
 */
public class CategoryAdapter extends BaseItemDraggableAdapter<CsCategory, BaseViewHolder> {

    private List<CsCategory> selectedCategories;

    public CategoryAdapter(int layoutResId, List<CsCategory> data) {
        super(layoutResId, data);
    }

    public void setSelectedCategories(List<CsCategory> selectedCategories) {
        this.selectedCategories = selectedCategories;
        notifyDataSetChanged();
    }

    /**
     * Adds a ticked category to the shared selection, once.
     */
    public void selectCategory(CsCategory category) {
        if (!selectedCategories.contains(category)) {
            selectedCategories.add(category);
        }
    }

    /**
     * Clears the whole selection, and every row is redrawn unticked so the boxes match it.
     */
    public void clearSelected() {
        selectedCategories.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, CsCategory item) {
        holder.setText(R.id.tv_title, item.getName());
        holder.setChecked(R.id.cb_choose, selectedCategories != null && selectedCategories.contains(item));
        holder.setGone(R.id.iv_edit, true);
        holder.addOnClickListener(R.id.ll_content);
        holder.addOnClickListener(R.id.cb_choose);
        holder.addOnClickListener(R.id.iv_edit);
    }
}
