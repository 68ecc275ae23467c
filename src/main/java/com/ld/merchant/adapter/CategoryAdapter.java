package com.ld.merchant.adapter;

import com.d.a.a.a.a_2;
import com.d.a.a.a.d_2;
import com.ld.merchant.R;
import com.ralledor.protocol.csBean.CsCategory;

import java.util.List;

/**
 * Categories to tick, rename and drag into order. The ticked categories are kept in the list the
 * screen hands over with setSelectedCategories, so the screen reads the same list.
 */
public class CategoryAdapter extends a_2<CsCategory, d_2> {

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
    protected void a(d_2 holder, CsCategory item) {
        holder.a(R.id.tv_title, item.getName());
        holder.b(R.id.cb_choose, selectedCategories != null && selectedCategories.contains(item));
        holder.a(R.id.iv_edit, true);
        holder.a(R.id.ll_content);
        holder.a(R.id.cb_choose);
        holder.a(R.id.iv_edit);
    }
}
