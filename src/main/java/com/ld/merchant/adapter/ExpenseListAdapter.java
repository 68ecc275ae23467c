package com.ld.merchant.adapter;

import com.d.a.a.a.b_2;
import com.d.a.a.a.d_2;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.csBean.CsMerchantMoneyUpdateLog;

/**
 * Rows of the expense (money change) log: what changed the balance, when, and by how much.
 */
public class ExpenseListAdapter extends b_2<CsMerchantMoneyUpdateLog, d_2> {

    public ExpenseListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void a(d_2 holder, CsMerchantMoneyUpdateLog item) {
        MerchantHelper helper = MerchantHelper.getInstance();
        holder.a(R.id.tv_description, item.getDescription());
        holder.a(R.id.tv_time, item.getCreateTime() == null ? "" : helper.formatDateTime(item.getCreateTime()));
        holder.a(R.id.tv_money, (item.getMoney() != null && item.getMoney() > 0 ? "+" : "") + helper.formatCentsAsYuan(item.getMoney()));
    }
}
