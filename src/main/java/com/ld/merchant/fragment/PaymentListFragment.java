/*
 * Shows the merchant's in-store payment orders as a list that grows page by page. The first load
 * or a pull-to-refresh asks for offset 0 and replaces the rows, and each scroll to the end asks
 * for the next page and appends it. loadData sets the shared refreshing flag and the offset, and
 * the presenter answers through onSuccess or onFailure. Both of those read refreshing to choose
 * between the full-screen state view and the list footer. loadedCount is the offset of the next
 * page, counted from the orders received so far.
 */
package com.ld.merchant.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.merchant.R;
import com.ld.merchant.adapter.PaymentListAdapter;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetMdOrderListResponse;
import com.ralledor.protocol.csBean.CsMdOrder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 买单订单: the in-store payment orders, page by page.
 */
@ContentView(R.layout.fragment_payment_list)
public class PaymentListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @ViewInject(R.id.rv)
    private RecyclerView recyclerView;
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    private PaymentListAdapter adapter;
    /**
     * True while the request in flight replaces the list and false while it appends a page; only
     * loadData sets it, and the answer reads it.
     */
    private boolean refreshing;
    /**
     * Orders received since the last refresh, sent as the offset of the next page.
     */
    private int loadedCount = 0;

    public static PaymentListFragment newInstance() {
        return new PaymentListFragment();
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        adapter = new PaymentListAdapter(R.layout.item_payment_list);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        loadData(true);
    }

    private void loadData(boolean refresh) {
        refreshing = refresh;
        if (refreshing) {
            // A refresh starts again from offset 0 and shows the loading state over the list.
            loadedCount = 0;
            stateView.showLoading();
        }
        presenter.getMdOrderList(loadedCount);
    }

    @Override
    public void onSuccess(int what, Object content) {
        super.onSuccess(what, content);
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) content;
        // Only answers tagged 83 belong to this list, but the dialog is dismissed for every
        // answer.
        if (what != 83) {
            return;
        }
        refreshLayout.setRefreshing(false);
        if (response.getResponseCode() != 0) {
            showFailure(response.getResponseMessage());
            return;
        }
        CsGetMdOrderListResponse res = (CsGetMdOrderListResponse) response;
        List<CsMdOrder> list = res.getCsMdOrders();
        // Ends the footer's loading state whether the page is appended or replaces the list.
        adapter.loadMoreComplete();
        if (!ObjectUtils.isEmpty(list)) {
            // Example: a first page of 20 makes the next offset 20, and a second page of 15 makes
            // it 35.
            loadedCount += list.size();
            if (refreshing) {
                adapter.setNewData(list);
                stateView.showContent();
            } else {
                adapter.addData(list);
            }
        } else if (refreshing) {
            stateView.setEmptyText("暂无买单订单");
            stateView.showEmpty();
        }
        if (!res.isHasMore()) {
            // With false, the library keeps its end-of-list footer shown and stops asking for more
            // pages.
            adapter.loadMoreEnd(false);
        }
    }

    @Override
    public void onFailure(int what, Object content) {
        loadingDialog.dismiss();
        refreshLayout.setRefreshing(false);
        AbstractActionResponse response = (AbstractActionResponse) content;
        // content may be null here, and showFailure then falls back to its default message.
        showFailure(response == null ? null : response.getResponseMessage());
        // Runs after showFailure, so whatever state it shows takes over from the fail state set
        // there.
        stateView.showNetFailIfDisconnected();
    }

    private void showFailure(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "未知异常，请重试";
        }
        // A failed refresh replaces the list with a fail view and a retry button. A failed page
        // keeps the rows, shows a toast and lets the footer offer another try.
        if (refreshing) {
            stateView.setFailTexts(message, "重试");
            stateView.showFail();
        } else {
            navigator.showToast(message);
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // A page asked for during a pull-to-refresh would set refreshing to false. The refresh's
        // answer would then be appended instead of replacing the list, so the page is skipped.
        if (refreshLayout.isRefreshing()) {
            return;
        }
        loadData(false);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }
}
