package com.ld.merchant.adapter;

import com.d.a.a.a.b_2;
import com.d.a.a.a.d_2;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.csBean.CsOrderRefundRecord;

/**
 * Rows of the failed refunds: the order, the amount, why the refund failed and when.
 */
public class RefundListAdapter extends b_2<CsOrderRefundRecord, d_2> {

    public RefundListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void a(d_2 holder, CsOrderRefundRecord item) {
        MerchantHelper helper = MerchantHelper.getInstance();
        holder.a(R.id.tv_order_id, "订单编号：" + item.getOrderId());
        holder.a(R.id.tv_fail_reason, "失败原因：" + item.getFailReason());
        holder.a(R.id.tv_create_time, helper.formatDateTime(item.getCreateTime()));
        holder.a(R.id.tv_money, "¥" + helper.formatCentsAsYuan(item.getMoney()));
    }
}
