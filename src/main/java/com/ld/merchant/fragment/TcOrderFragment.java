/*
 * Shows one dine-in order parsed from JSON: a header with its table, status and total, and its
 * dishes with serve and return buttons. initView reads the order from the fragment arguments, and
 * setOrderData can be called again to show a newer copy. The item rows read the order field when
 * they bind, so it must be set before any row is drawn. Each action goes through the presenter
 * behind a loading dialog. A successful answer asks the host activity to refresh when it
 * implements SwipeRefreshLayout.OnRefreshListener.
 */
package com.ld.merchant.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ld.merchant.adapter.TcOrderAdapter;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.ui.app.d.Dialogs;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.csBean.CsTcOrder;
import com.ralledor.protocol.csBean.CsTcOrderItem;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * One dine-in order, given as JSON: its dishes, each servable or returnable while the order is
 * eating, and the order's cancel and offline payment. After an action the hosting screen reloads
 * the order.
 */
@ContentView(R.layout.fragment_tc_order)
public class TcOrderFragment extends BaseFragment {
    @ViewInject(R.id.tv_table_name)
    private TextView tvTableName;
    @ViewInject(R.id.tv_order_status)
    private TextView tvStatus;
    @ViewInject(R.id.tv_total_money)
    private TextView tvTotal;
    @ViewInject(R.id.rv)
    private RecyclerView recyclerView;
    @ViewInject(R.id.ll_order_actions)
    private View llActions;

    /**
     * The order on screen. Each setOrderData call replaces it, and the item rows and the action
     * buttons read it.
     */
    private CsTcOrder order;
    private BaseQuickAdapter<CsTcOrderItem, BaseViewHolder> itemAdapter;

    public static TcOrderFragment newInstance(String orderJson) {
        TcOrderFragment fragment = new TcOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_KEY_ORDER", orderJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        itemAdapter = new BaseQuickAdapter<CsTcOrderItem, BaseViewHolder>(R.layout.adapter_tc_order_item, new ArrayList<CsTcOrderItem>()) {
            @Override
            protected void convert(BaseViewHolder holder, CsTcOrderItem item) {
                // Each row's buttons depend on the order's status as well as the item's, and both
                // are read at bind time.
                boolean open = order.getStatus() == 0;
                // Example: in an order of status 0, an item of status 0 shows both buttons, an
                // item of status -1 shows neither, and any other item shows only the return
                // button. In an order of any other status, no buttons show.
                holder.setText(R.id.tv_item_name, item.getName() + " x" + item.getCount())
                        .setText(R.id.tv_item_status, TcOrderAdapter.itemStatusText(item.getStatus()))
                        .setGone(R.id.tv_serve_food, open && item.getStatus() == 0)
                        .setGone(R.id.tv_return_food, open && item.getStatus() != -1)
                        .addOnClickListener(R.id.tv_serve_food)
                        .addOnClickListener(R.id.tv_return_food);
            }
        };
        itemAdapter.bindToRecyclerView(recyclerView);
        itemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The id comes from the row at the tapped position, read at tap time.
                Long itemId = itemAdapter.getData().get(position).getId();
                if (view.getId() == R.id.tv_serve_food) {
                    loadingDialog.show("正在上菜");
                    presenter.serveFood(itemId);
                } else if (view.getId() == R.id.tv_return_food) {
                    loadingDialog.show("正在退菜");
                    presenter.returnFood(itemId);
                }
            }
        });
        // getArguments() is null unless the fragment was made through newInstance.
        setOrderData(getArguments().getString("INTENT_KEY_ORDER"));
    }

    public void setOrderData(String orderJson) {
        // Parsed first, because every line below and the item rows read the new order.
        order = JsonUtils.fromJson(orderJson, CsTcOrder.class);
        tvTableName.setText("桌号：" + order.getTableName());
        tvStatus.setText(TcOrderAdapter.statusText(order.getStatus()));
        tvTotal.setText("合计：¥" + merchantHelper.formatCentsAsYuan(order.getTotalMoney()));
        // Cancel and offline payment are offered only while the order has status 0.
        llActions.setVisibility(order.getStatus() == 0 ? View.VISIBLE : View.GONE);
        // Replacing the items rebinds every row against the new order's status.
        itemAdapter.setNewData(order.getOrderItems());
    }

    @Event({R.id.tv_cancel_order, R.id.tv_pay_offline})
    private void onClick(View view) {
        // Final so the dialog's listener can still read it after this method returns.
        final boolean cancel = view.getId() == R.id.tv_cancel_order;
        Dialogs.showConfirmWithMessage(activity, "提示", cancel ? "您确定要取消此订单？" : "确认顾客已在线下付款？", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The order's id is read when the confirm button is pressed, not when the dialog
                // opens.
                if (cancel) {
                    loadingDialog.show("正在取消订单");
                    presenter.cancelTcOrder(order.getId());
                } else {
                    loadingDialog.show("正在确认付款");
                    presenter.payOffline(order.getId());
                }
            }
        }, null);
    }

    @Override
    public void onSuccess(int what, Object content) {
        // Every answer is handled the same way, whatever its tag.
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) content;
        // The server's message is shown for errors and successes alike, whenever it has one.
        if (!TextUtils.isEmpty(response.getResponseMessage())) {
            Dialogs.showMessage(activity, response.getResponseMessage());
        }
        // Only a code of 0 triggers the reload, and only when the host activity implements the
        // refresh listener; otherwise nothing reloads.
        if (response.getResponseCode() == 0 && getActivity() instanceof SwipeRefreshLayout.OnRefreshListener) {
            ((SwipeRefreshLayout.OnRefreshListener) getActivity()).onRefresh();
        }
    }

    @Override
    public void onFailure(int what, Object content) {
        super.onFailure(what, content);
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) content;
        // Falls back to a generic message when the response is null or carries no message.
        Dialogs.showMessage(activity, response != null && !TextUtils.isEmpty(response.getResponseMessage()) ? response.getResponseMessage() : "操作失败，请重试");
    }
}
