package com.ld.merchant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.csBean.CsBill;

/**
 * Rows of the bill list: the bill number, what it is for, its amount and its pay button
 * (R.id.tv_recharge).
 */
public class BillListAdapter extends BaseQuickAdapter<CsBill, BaseViewHolder> {

    public BillListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, CsBill item) {
        holder.setText(R.id.tv_bill_id, "账单编号：" + item.getId());
        holder.setText(R.id.tv_bill_description, item.getDescription());
        holder.setText(R.id.tv_bill_money, "¥" + MerchantHelper.getInstance().formatCentsAsYuan(item.getMoney()));
        holder.addOnClickListener(R.id.tv_recharge);
    }
}
