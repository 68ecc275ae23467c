/*
 * Binds each failed refund record to a row with its order id, failure reason, creation time and
 * amount. Time and money text comes from MerchantHelper. convert registers no child clicks, so
 * these rows offer no buttons.
 */
package com.ld.merchant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.csBean.CsOrderRefundRecord;

/**
 * Rows of the failed refunds: the order, the amount, why the refund failed and when.
 */
public class RefundListAdapter extends BaseQuickAdapter<CsOrderRefundRecord, BaseViewHolder> {

    public RefundListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, CsOrderRefundRecord item) {
        MerchantHelper helper = MerchantHelper.getInstance();
        // The label uses the record's order id, not the refund record's own id.
        holder.setText(R.id.tv_order_id, "订单编号：" + item.getOrderId());
        holder.setText(R.id.tv_fail_reason, "失败原因：" + item.getFailReason());
        holder.setText(R.id.tv_create_time, helper.formatDateTime(item.getCreateTime()));
        holder.setText(R.id.tv_money, "¥" + helper.formatCentsAsYuan(item.getMoney()));
    }
}
