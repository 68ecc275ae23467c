package com.ld.merchant.adapter;

import com.d.a.a.a.b_2;
import com.d.a.a.a.d_2;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.csBean.CsBill;

/**
 * Rows of the bill list: the bill number, what it is for, its amount and its pay button
 * (R.id.tv_recharge).
 */
public class BillListAdapter extends b_2<CsBill, d_2> {

    public BillListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void a(d_2 holder, CsBill item) {
        holder.a(R.id.tv_bill_id, "账单编号：" + item.getId());
        holder.a(R.id.tv_bill_description, item.getDescription());
        holder.a(R.id.tv_bill_money, "¥" + MerchantHelper.getInstance().formatCentsAsYuan(item.getMoney()));
        holder.a(R.id.tv_recharge);
    }
}
