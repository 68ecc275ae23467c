/*
 * Shows one dine-in order per row: its table, status label, total, and a multi-line list of its
 * dishes with counts and serving status. The two status helpers are public and static, so they can
 * be called without an adapter instance.
 */
package com.ld.merchant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.csBean.CsTcOrder;
import com.ralledor.protocol.csBean.CsTcOrderItem;

import java.util.List;

/**
 * One dine-in order per row: its table, status, total and dishes. Cancel and offline payment are
 * offered only while the order is still eating (status 0).
 */
public class TcOrderAdapter extends BaseQuickAdapter<CsTcOrder, BaseViewHolder> {

    public TcOrderAdapter(List<CsTcOrder> orders) {
        super(R.layout.adapter_tc_order, orders);
    }

    @Override
    protected void convert(BaseViewHolder holder, CsTcOrder order) {
        MerchantHelper helper = MerchantHelper.getInstance();
        StringBuilder items = new StringBuilder();
        // Each dish becomes one line. For example, a dish with count 2 and item status 1 gives
        // "name x2  已上菜". Every line after the first is preceded by a newline.
        for (CsTcOrderItem item : order.getOrderItems()) {
            if (items.length() > 0) {
                items.append("\n");
            }
            items.append(item.getName()).append(" x").append(item.getCount()).append("  ").append(TcOrderAdapter.itemStatusText(item.getStatus()));
        }
        // BaseViewHolder.setGone shows a view when its flag is true. Both buttons therefore appear
        // only for status 0 and hide for any other status, while their click listeners are
        // registered either way.
        boolean eating = order.getStatus() == 0;
        holder.setText(R.id.tv_table_name, "桌号：" + order.getTableName())
                .setText(R.id.tv_order_status, statusText(order.getStatus()))
                .setText(R.id.tv_order_items, items.toString())
                .setText(R.id.tv_total_money, "合计：¥" + helper.formatCentsAsYuan(order.getTotalMoney()))
                .setGone(R.id.tv_cancel_order, eating)
                .setGone(R.id.tv_pay_offline, eating)
                .addOnClickListener(R.id.tv_cancel_order)
                .addOnClickListener(R.id.tv_pay_offline);
    }

    /**
     * Status 0 and status 1 get their own labels, and every other value gets the cancelled label.
     * itemStatusText maps item statuses the same way.
     */
    public static String statusText(Byte status) {
        switch (status) {
            case 0:
                return "用餐中";
            case 1:
                return "已付款";
            default:
                return "已取消";
        }
    }

    public static String itemStatusText(Byte status) {
        switch (status) {
            case 0:
                return "待上菜";
            case 1:
                return "已上菜";
            default:
                return "已退菜";
        }
    }
}
