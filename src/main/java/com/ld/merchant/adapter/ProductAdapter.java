package com.ld.merchant.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ld.merchant.vo.ProductListModel;
import com.lib.tiny3rd.image.ImageLoader;
import com.ralledor.protocol.csBean.CsProduct;

import java.util.List;

/**
 * The products of one category under a header row with the category name. Each product row
 * offers edit (tv_edit) and shelf on/off (tv_sold_out) as child clicks.
 */
public class ProductAdapter extends BaseSectionQuickAdapter<ProductListModel, BaseViewHolder> {

    public ProductAdapter(int layoutResId, int sectionHeadResId, List<ProductListModel> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder holder, ProductListModel item) {
        holder.setText(R.id.tv_header, item.header);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductListModel item) {
        MerchantHelper merchantHelper = MerchantHelper.getInstance();
        CsProduct product = item.t;
        holder.setText(R.id.tv_product_name, product.getName());
        String price = "¥" + merchantHelper.formatCentsAsYuan(product.getSalePrice());
        if (!ObjectUtils.isEmpty(product.getUnit())) {
            price += "/" + product.getUnit();
        }
        holder.setText(R.id.tv_product_price, price);

        ImageView productImage = (ImageView) holder.getView(R.id.iv_product);
        if (!ObjectUtils.isEmpty(product.getPhotoName())) {
            ImageLoader.load(mContext, productImage, merchantHelper.getProductImageUrl(product.getPhotoName()));
        } else {
            // A recycled row must not keep the previous product's photo.
            productImage.setImageDrawable(null);
        }

        // Status 1 is on the shelf, so the button offers to take it down; otherwise to put it up.
        boolean onShelf = product.getUpDownStatus() != null && product.getUpDownStatus() == 1;
        holder.setText(R.id.tv_sold_out, onShelf ? "下架" : "上架");
        holder.addOnClickListener(R.id.tv_edit);
        holder.addOnClickListener(R.id.tv_sold_out);
    }
}
