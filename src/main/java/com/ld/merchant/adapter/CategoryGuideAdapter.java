package com.ld.merchant.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ralledor.protocol.csBean.CsCategory;

import java.util.List;

/**
 * The category column beside the product list and the product sort list. The selected category's
 * row is drawn white with its name in the main colour; a tap on a row goes to the child click
 * listener as ll_content.
 */
public class CategoryGuideAdapter extends BaseQuickAdapter<CsCategory, BaseViewHolder> {

    private CsCategory selectedCategory;

    public CategoryGuideAdapter(int layoutResId, List<CsCategory> data) {
        super(layoutResId, data);
    }

    public void setSelectedCategory(CsCategory selectedCategory) {
        // Redraws every row so the mark moves to the new selection.
        this.selectedCategory = selectedCategory;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, CsCategory item) {
        boolean selected = !ObjectUtils.isEmpty(selectedCategory)
                && ObjectUtils.equals(item.getId(), selectedCategory.getId());
        holder.setText(R.id.tv_category_name, item.getName());
        holder.getView(R.id.ll_content).setBackgroundColor(selected ? Color.WHITE : 0xFFF2F2F2);
        ((TextView) holder.getView(R.id.tv_category_name)).setTextColor(
                ContextCompat.getColor(mContext, selected ? R.color.colorPrimary : R.color.colorText));
        holder.addOnClickListener(R.id.ll_content);
    }
}
