package com.ld.merchant.adapter;

import com.d.a.a.a.b_2;
import com.d.a.a.a.d_2;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.lib.util.DateFormatter;
import com.ralledor.protocol.csBean.CsCoupon;

/**
 * Rows of the coupon list: name, amount, use condition, validity, issue count, date range and
 * the cancel button (R.id.btn).
 */
public class CouponListAdapter extends b_2<CsCoupon, d_2> {

    public CouponListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void a(d_2 holder, CsCoupon item) {
        MerchantHelper helper = MerchantHelper.getInstance();
        holder.a(R.id.tv_name, item.getName());
        if (Byte.valueOf(CsCoupon.MONEY_TYPE_RANDOM_MONEY).equals(item.getMoneyType())) {
            holder.a(R.id.tv_money, "随机" + helper.formatCentsAsYuan(item.getMinRandomMoney()) + "~" + helper.formatCentsAsYuan(item.getMaxRandomMoney()) + "元");
        } else {
            holder.a(R.id.tv_money, helper.formatCentsAsYuan(item.getFixedMoney()) + "元");
        }
        holder.a(R.id.tv_condition, "满" + helper.formatCentsAsYuan(item.getRequiredMoney()) + "元可用");
        holder.a(R.id.tv_valid_days, "领取后" + item.getValidDays() + "天内有效");
        if (Byte.valueOf(CsCoupon.COUNT_TYPE_FIXED_DAILY).equals(item.getCountType())) {
            holder.a(R.id.tv_count, "每日发放" + item.getTotalMaxCount() + "张");
        } else {
            holder.a(R.id.tv_count, "共发放" + item.getTotalMaxCount() + "张");
        }
        holder.a(R.id.tv_time, formatDate(item.getStartTime()) + " 至 " + formatDate(item.getEndTime()));
        holder.a(R.id.btn);
    }

    private String formatDate(Long time) {
        return time == null ? "" : DateFormatter.formatDate(time);
    }
}
