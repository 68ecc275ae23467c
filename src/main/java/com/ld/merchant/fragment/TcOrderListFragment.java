/*
 * Shows the dine-in orders of one status as a paged list; the tab index given through newInstance
 * picks the status sent to the server. reload empties the adapter and asks for the list from index
 * 0. Every page, the first included, is appended with addData, so the list is rebuilt from empty
 * on refresh, on retry and after an action. Rows open the order detail. Cancel and offline payment
 * go through a confirm dialog and the presenter, and answers tagged 50 or 51 show the server's
 * message and reload the list. Answers tagged 47 belong to the list itself.
 */
package com.ld.merchant.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.merchant.R;
import com.ld.merchant.activity.OrderDetailActivity;
import com.ld.merchant.adapter.TcOrderAdapter;
import com.lib.ui.app.d.Dialogs;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetTcOrderListResponse;
import com.ralledor.protocol.csBean.CsTcOrder;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Dine-in orders of one tab, paged: tab 0 eating, 1 paid, 2 cancelled. A row opens the order's
 * detail; an eating order can be cancelled or marked paid offline.
 */
@ContentView(R.layout.fragment_order_list)
public class TcOrderListFragment extends BaseFragment implements LQMultiStateView.OnRetryListener {
    /**
     * Indexed by the tab: tab 0 asks for status 0, tab 1 for 1 and tab 2 for -1. Any other tab
     * index makes load throw.
     */
    private static final byte[] STATUSES = {0, 1, -1};

    @ViewInject(R.id.srl)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;
    @ViewInject(R.id.rv)
    private RecyclerView recyclerView;

    private TcOrderAdapter orderAdapter;
    /**
     * Read once from the arguments in initView.
     */
    private int tabIndex;

    public static TcOrderListFragment newInstance(int tabIndex) {
        TcOrderListFragment fragment = new TcOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("INTENT_KEY_TAB_INDEX", tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        tabIndex = getArguments().getInt("INTENT_KEY_TAB_INDEX");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        orderAdapter = new TcOrderAdapter(new ArrayList<CsTcOrder>());
        orderAdapter.bindToRecyclerView(recyclerView);
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The number of rows the adapter now reports is the start index of the next page.
                load(orderAdapter.getItemCount());
            }
        }, recyclerView);
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderDetailActivity.start(activity, 2, orderAdapter.getData().get(position).getId());
            }
        });
        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Read before the dialog opens, so the confirm acts on the order that was tapped.
                final Long orderId = orderAdapter.getData().get(position).getId();
                if (view.getId() == R.id.tv_cancel_order) {
                    Dialogs.showConfirmWithMessage(activity, "提示", "您确定要取消此订单？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadingDialog.show("正在取消订单");
                            presenter.cancelTcOrder(orderId);
                        }
                    }, null);
                } else if (view.getId() == R.id.tv_pay_offline) {
                    Dialogs.showConfirmWithMessage(activity, "提示", "确认顾客已在线下付款？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadingDialog.show("正在确认付款");
                            presenter.payOffline(orderId);
                        }
                    }, null);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        stateView.setOnRetryListener(this);
        reload();
    }

    private void reload() {
        // Empties the rows first because every answer is appended; without this, a refresh would
        // duplicate the orders.
        orderAdapter.setNewData(new ArrayList<CsTcOrder>());
        load(0);
    }

    private void load(int startIndex) {
        // Example: tab 2 sends status -1.
        presenter.getTcOrderList(startIndex, STATUSES[tabIndex]);
    }

    @Override
    public void onSuccess(int what, Object content) {
        AbstractActionResponse response = (AbstractActionResponse) content;
        if (what == 47) {
            refreshLayout.setRefreshing(false);
            // The content view is shown before the data is checked, so the empty or fail view set
            // below replaces it.
            stateView.showContent();
            if (response.getResponseCode() == 0) {
                CsGetTcOrderListResponse listResponse = (CsGetTcOrderListResponse) response;
                orderAdapter.addData(listResponse.getCsTcOrders());
                // Example: if hasMore is true, the footer is left ready for the next page. If it
                // is false, loadMoreEnd(true) ends the list and hides the footer.
                if (listResponse.getHasMore()) {
                    orderAdapter.loadMoreComplete();
                } else {
                    orderAdapter.loadMoreEnd(true);
                }
                // Checked after appending, so the empty view shows only when no page held any
                // orders. Its text is the server's message.
                if (ObjectUtils.isEmpty(orderAdapter.getData())) {
                    stateView.setEmptyText(response.getResponseMessage());
                    stateView.showEmpty();
                }
            } else {
                // With rows already shown, a failed page only marks the footer; the fail view
                // appears only when the list is empty.
                orderAdapter.loadMoreFail();
                if (ObjectUtils.isEmpty(orderAdapter.getData())) {
                    stateView.setFailTexts(response.getResponseMessage(), "重试");
                    stateView.showFail();
                }
            }
        } else if (what == 50 || what == 51) {
            loadingDialog.dismiss();
            if (!TextUtils.isEmpty(response.getResponseMessage())) {
                Dialogs.showMessage(activity, response.getResponseMessage());
            }
            reload();
        }
    }

    @Override
    public void onFailure(int what, Object content) {
        super.onFailure(what, content);
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) content;
        // null means there is no usable message, which selects the defaults below.
        String message = response != null && !TextUtils.isEmpty(response.getResponseMessage()) ? response.getResponseMessage() : null;
        if (what == 47) {
            refreshLayout.setRefreshing(false);
            // Same split as an error code in onSuccess: a footer failure when rows are shown, the
            // fail view when there are none.
            orderAdapter.loadMoreFail();
            if (ObjectUtils.isEmpty(orderAdapter.getData())) {
                stateView.setFailTexts(message == null ? "获取订单列表失败" : message, "重试");
                stateView.showFail();
            }
        } else if (message != null) {
            Dialogs.showMessage(activity, message);
        }
    }

    @Override
    public void onRetry(int viewState, Button button) {
        // Retry starts the list over from index 0.
        reload();
    }
}
