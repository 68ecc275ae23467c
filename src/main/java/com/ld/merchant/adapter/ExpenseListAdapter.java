/*
 * Shows each balance-change log entry with its description, creation time and signed amount, all
 * formatted through MerchantHelper's singleton.
 */
package com.ld.merchant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.csBean.CsMerchantMoneyUpdateLog;

/**
 * Rows of the expense (money change) log: what changed the balance, when, and by how much.
 */
public class ExpenseListAdapter extends BaseQuickAdapter<CsMerchantMoneyUpdateLog, BaseViewHolder> {

    public ExpenseListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, CsMerchantMoneyUpdateLog item) {
        MerchantHelper helper = MerchantHelper.getInstance();
        holder.setText(R.id.tv_description, item.getDescription());
        holder.setText(R.id.tv_time, item.getCreateTime() == null ? "" : helper.formatDateTime(item.getCreateTime()));
        // Only amounts above zero get a leading "+". Zero, null and negative amounts get no
        // prefix, so 500 shows "+" before its formatted value and -500 shows only its formatted
        // value.
        holder.setText(R.id.tv_money, (item.getMoney() != null && item.getMoney() > 0 ? "+" : "") + helper.formatCentsAsYuan(item.getMoney()));
    }
}
