/*
 * Shows one takeaway order: newInstance stores the order JSON in the fragment's arguments under
 * "INTENT_KEY_ORDER", and initView reads it back and passes it to setOrderData. setOrderData
 * parses the JSON into a CsWmOrder with JsonUtils and fills six text views. setOrderData is
 * public, so a caller can run it again with other JSON to refill the same views.
 */
package com.ld.merchant.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.ld.merchant.R;
import com.lib.tiny3rd.json.JsonUtils;
import com.ralledor.protocol.csBean.CsWmOrder;
import com.ralledor.protocol.csBean.CsWmOrderItem;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * One takeaway order, given as JSON: its number, receiver, dishes, comment and goods money.
 */
@ContentView(R.layout.fragment_wm_order)
public class WmOrderFragment extends BaseFragment {
    @ViewInject(R.id.tv_sequence_number)
    private TextView tvSequence;
    @ViewInject(R.id.tv_receiver)
    private TextView tvReceiver;
    @ViewInject(R.id.tv_receiver_address)
    private TextView tvAddress;
    @ViewInject(R.id.tv_order_items)
    private TextView tvItems;
    @ViewInject(R.id.tv_comment)
    private TextView tvComment;
    @ViewInject(R.id.tv_goods_money)
    private TextView tvGoodsMoney;

    public static WmOrderFragment newInstance(String orderJson) {
        WmOrderFragment fragment = new WmOrderFragment();
        Bundle bundle = new Bundle();
        // The key has to match the one read in initView, or the order arrives as null.
        bundle.putString("INTENT_KEY_ORDER", orderJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        setOrderData(getArguments().getString("INTENT_KEY_ORDER"));
    }

    public void setOrderData(String orderJson) {
        CsWmOrder order = JsonUtils.fromJson(orderJson, CsWmOrder.class);
        tvSequence.setText("#" + order.getSequenceNumber() + "  订单号：" + order.getDisplayId());
        tvReceiver.setText(order.getReceiverName() + "  " + order.getReceiverPhone());
        tvAddress.setText(order.getReceiverAddress());
        // The dishes become one text with one line per item, e.g. two items give "A x2  ¥…\nB x1
        // ¥…".
        StringBuilder items = new StringBuilder();
        // A null item list leaves the items view empty instead of failing.
        if (order.getOrderItems() != null) {
            for (CsWmOrderItem item : order.getOrderItems()) {
                // Puts a newline between items, but never before the first one.
                if (items.length() > 0) {
                    items.append("\n");
                }
                items.append(item.getName()).append(" x").append(item.getCount()).append("  ¥").append(merchantHelper.formatCentsAsYuan(item.getSalePrice()));
            }
        }
        tvItems.setText(items);
        // A null comment shows a fixed placeholder after the label, not the word "null".
        tvComment.setText("备注：" + (order.getComment() == null ? "无" : order.getComment()));
        tvGoodsMoney.setText("商品金额：¥" + merchantHelper.formatCentsAsYuan(order.getGoodsMoney()));
    }
}
