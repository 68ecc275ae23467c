package com.ld.merchant.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.lib.ui.app.d.ActivityNavigator;
import com.ralledor.protocol.csBean.CsProduct;

import java.util.List;

/**
 * The products of one category in their shown order. A long press drags a row; the drag moves
 * the product in the adapter's list, which is the list the sort request is built from.
 */
public class ProductSortAdapter extends BaseItemDraggableAdapter<CsProduct, BaseViewHolder> {

    /**
     * The navigator is taken as the caller passes it; no row here opens a screen or shows a toast.
     */
    public ProductSortAdapter(ActivityNavigator navigator, int layoutResId, List<CsProduct> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CsProduct item) {
        holder.setText(R.id.tv_product_name, item.getName());
        holder.setText(R.id.tv_product_price, "¥" + MerchantHelper.getInstance().formatCentsAsYuan(item.getSalePrice()));
    }
}
