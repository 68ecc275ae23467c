/*
 * Binds each CsActivity to one row. The row shows the name, a start-to-end date line and a single
 * text that joins all discount steps. The cancel button is reported through the adapter's
 * child-click listener. Money text comes from MerchantHelper's singleton, and formatDate turns a
 * missing time into an empty string.
 */
package com.ld.merchant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.lib.util.DateFormatter;
import com.ralledor.protocol.csBean.CsActivity;
import com.ralledor.protocol.csBean.CsActivityItem;

/**
 * Rows of the activity list: name, date range, the 满减 steps and the cancel button (R.id.btn).
 */
public class ActivityListAdapter extends BaseQuickAdapter<CsActivity, BaseViewHolder> {

    public ActivityListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, CsActivity item) {
        MerchantHelper helper = MerchantHelper.getInstance();
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_time, formatDate(item.getStartTime()) + " 至 " + formatDate(item.getEndTime()));
        StringBuilder content = new StringBuilder();
        // A null step list leaves tv_content empty. With two steps, the loop builds two 满…减… pairs
        // with one full-width "，" between them, never before the first.
        if (item.getActivityItemList() != null) {
            for (CsActivityItem activityItem : item.getActivityItemList()) {
                if (content.length() > 0) {
                    content.append("，");
                }
                content.append("满").append(helper.formatCentsAsYuan(activityItem.getFullMoney()))
                        .append("减").append(helper.formatCentsAsYuan(activityItem.getMinusMoney()));
            }
        }
        holder.setText(R.id.tv_content, content);
        holder.addOnClickListener(R.id.btn);
    }

    private String formatDate(Long time) {
        return time == null ? "" : DateFormatter.formatDate(time);
    }
}
