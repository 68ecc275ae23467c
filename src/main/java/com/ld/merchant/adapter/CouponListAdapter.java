/*
 * Fills each coupon row from a CsCoupon: the amount as either a random range or a fixed sum, the
 * minimum spend, the days it stays valid after claiming, and how many are issued. It also shows
 * the date range and reports the cancel button as a child click. Money text comes from
 * MerchantHelper's singleton, and a missing start or end time shows as empty.
 */
package com.ld.merchant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.lib.util.DateFormatter;
import com.ralledor.protocol.csBean.CsCoupon;

/**
 * Rows of the coupon list: name, amount, use condition, validity, issue count, date range and
 * the cancel button (R.id.btn).
 */
public class CouponListAdapter extends BaseQuickAdapter<CsCoupon, BaseViewHolder> {

    public CouponListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, CsCoupon item) {
        MerchantHelper helper = MerchantHelper.getInstance();
        holder.setText(R.id.tv_name, item.getName());
        // Byte.valueOf(...).equals avoids unboxing, so a null money type falls to the fixed-amount
        // branch, like every type other than the random constant.
        if (Byte.valueOf(CsCoupon.MONEY_TYPE_RANDOM_MONEY).equals(item.getMoneyType())) {
            holder.setText(R.id.tv_money, "随机" + helper.formatCentsAsYuan(item.getMinRandomMoney()) + "~" + helper.formatCentsAsYuan(item.getMaxRandomMoney()) + "元");
        } else {
            holder.setText(R.id.tv_money, helper.formatCentsAsYuan(item.getFixedMoney()) + "元");
        }
        holder.setText(R.id.tv_condition, "满" + helper.formatCentsAsYuan(item.getRequiredMoney()) + "元可用");
        holder.setText(R.id.tv_valid_days, "领取后" + item.getValidDays() + "天内有效");
        // The count type works the same way: only the daily constant reads as a per-day count, and
        // any other value, null included, reads as a total.
        if (Byte.valueOf(CsCoupon.COUNT_TYPE_FIXED_DAILY).equals(item.getCountType())) {
            holder.setText(R.id.tv_count, "每日发放" + item.getTotalMaxCount() + "张");
        } else {
            holder.setText(R.id.tv_count, "共发放" + item.getTotalMaxCount() + "张");
        }
        holder.setText(R.id.tv_time, formatDate(item.getStartTime()) + " 至 " + formatDate(item.getEndTime()));
        holder.addOnClickListener(R.id.btn);
    }

    private String formatDate(Long time) {
        return time == null ? "" : DateFormatter.formatDate(time);
    }
}
