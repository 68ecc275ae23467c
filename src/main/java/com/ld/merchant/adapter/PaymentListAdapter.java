package com.ld.merchant.adapter;

import com.d.a.a.a.b_2;
import com.d.a.a.a.d_2;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.csBean.CsMdOrder;

/**
 * Rows of the in-store payment orders: the order number, who paid, when, and how much.
 */
public class PaymentListAdapter extends b_2<CsMdOrder, d_2> {

    public PaymentListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void a(d_2 holder, CsMdOrder item) {
        MerchantHelper helper = MerchantHelper.getInstance();
        holder.a(R.id.tv_order_id, "订单编号：" + item.getId());
        holder.a(R.id.tv_user_name, item.getUserName());
        holder.a(R.id.tv_pay_time, helper.formatDateTime(item.getPayTime()));
        holder.a(R.id.tv_money, "¥" + helper.formatCentsAsYuan(item.getMoney()));
    }
}
