/*
 * Binds each in-store payment order to a row with its id, payer name, pay time and amount. Time
 * and money strings come from MerchantHelper's singleton, fetched once per bound row.
 */
package com.ld.merchant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.csBean.CsMdOrder;

/**
 * Rows of the in-store payment orders: the order number, who paid, when, and how much.
 */
public class PaymentListAdapter extends BaseQuickAdapter<CsMdOrder, BaseViewHolder> {

    public PaymentListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, CsMdOrder item) {
        MerchantHelper helper = MerchantHelper.getInstance();
        holder.setText(R.id.tv_order_id, "订单编号：" + item.getId());
        holder.setText(R.id.tv_user_name, item.getUserName());
        holder.setText(R.id.tv_pay_time, helper.formatDateTime(item.getPayTime()));
        // The yuan sign is added here; the number after it comes from formatCentsAsYuan.
        holder.setText(R.id.tv_money, "¥" + helper.formatCentsAsYuan(item.getMoney()));
    }
}
