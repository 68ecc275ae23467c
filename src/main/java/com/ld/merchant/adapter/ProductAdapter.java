package com.ld.merchant.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.d.a.a.a.c_2;
import com.d.a.a.a.d_2;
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
public class ProductAdapter extends c_2<ProductListModel, d_2> {

    public ProductAdapter(int layoutResId, int sectionHeadResId, List<ProductListModel> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void b(d_2 holder, ProductListModel item) {
        holder.a(R.id.tv_header, item.header);
    }

    @Override
    protected void a(d_2 holder, ProductListModel item) {
        MerchantHelper merchantHelper = MerchantHelper.getInstance();
        CsProduct product = item.t;
        holder.a(R.id.tv_product_name, product.getName());
        String price = "¥" + merchantHelper.formatCentsAsYuan(product.getSalePrice());
        if (!ObjectUtils.isEmpty(product.getUnit())) {
            price += "/" + product.getUnit();
        }
        holder.a(R.id.tv_product_price, price);

        ImageView productImage = (ImageView) holder.b(R.id.iv_product);
        if (!ObjectUtils.isEmpty(product.getPhotoName())) {
            ImageLoader.load(k, productImage, merchantHelper.getProductImageUrl(product.getPhotoName()));
        } else {
            // A recycled row must not keep the previous product's photo.
            productImage.setImageDrawable(null);
        }

        // Status 1 is on the shelf, so the button offers to take it down; otherwise to put it up.
        boolean onShelf = product.getUpDownStatus() != null && product.getUpDownStatus() == 1;
        holder.a(R.id.tv_sold_out, onShelf ? "下架" : "上架");
        holder.a(R.id.tv_edit);
        holder.a(R.id.tv_sold_out);
    }
}
