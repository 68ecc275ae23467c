/*
 * Shows the failed refunds as one list fetched in a single request with no paging. Each refresh
 * asks the presenter again, and the answer replaces every row. A server error code is routed into
 * onFailure, so it ends in the same retry view as a failed request.
 */
package com.ld.merchant.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.ld.merchant.R;
import com.ld.merchant.adapter.RefundListAdapter;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetRefundFailListResponse;
import com.ralledor.protocol.csBean.CsOrderRefundRecord;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 待退款列表: the refunds that failed, all in one answer.
 */
@ContentView(R.layout.fragment_refund_list)
public class RefundListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.rv)
    private RecyclerView recyclerView;
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    private RefundListAdapter adapter;

    public static RefundListFragment newInstance() {
        return new RefundListFragment();
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        adapter = new RefundListAdapter(R.layout.item_refund_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // The first load goes through the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onSuccess(int what, Object content) {
        super.onSuccess(what, content);
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) content;
        // Only answers tagged 82 belong to this list, but the loading dialog is dismissed for
        // every answer.
        if (what != 82) {
            return;
        }
        refreshLayout.setRefreshing(false);
        if (response.getResponseCode() != 0) {
            // An error code is handled as a failed request, which shows the server's message in
            // the fail view.
            onFailure(what, content);
            return;
        }
        List<CsOrderRefundRecord> list = ((CsGetRefundFailListResponse) response).getCsOrderRefundRecords();
        // Replaces all rows, so a null or empty list clears them before the empty view is shown.
        adapter.setNewData(list);
        if (ObjectUtils.isEmpty(list)) {
            stateView.setEmptyText("暂无待退款订单");
            stateView.showEmpty();
        } else {
            stateView.showContent();
        }
    }

    @Override
    public void onFailure(int what, Object content) {
        loadingDialog.dismiss();
        refreshLayout.setRefreshing(false);
        AbstractActionResponse response = (AbstractActionResponse) content;
        // Falls back to the default text when there is no response or its message is empty.
        String message = response == null || TextUtils.isEmpty(response.getResponseMessage()) ? "未知异常，请重试" : response.getResponseMessage();
        stateView.setFailTexts(message, "重试");
        stateView.showFail();
        // Called after showFail, so any state it shows replaces the fail view.
        stateView.showNetFailIfDisconnected();
    }

    @Override
    public void onRefresh() {
        // Shows the loading state even when the swipe spinner is already running.
        stateView.showLoading();
        presenter.getRefundFailList();
    }
}
