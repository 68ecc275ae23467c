/*
 * Shows the merchant's bills as a paged list with pull-to-refresh, load-more and a multi-state
 * view for loading, empty and failure. loadData sends getBillList with the count already loaded as
 * offset, plus filterFlag. Results come back through onSuccess and onFailure, keyed 39 for the
 * list and 40 for paying a bill; a bill payment opens WeChat Pay with the returned order fields.
 * The refreshing flag of the last request decides whether a page replaces or extends the list, and
 * whether errors go to the full-page fail view or the list footer. An event of type 12 with code 1
 * defers a refresh to the next onResume.
 */
package com.ld.merchant.fragment;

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
import com.ld.merchant.adapter.BillListAdapter;
import com.ld.merchant.pay.WxPay;
import com.ld.merchant.wxapi.WXPayEntryActivity;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.app.d.Dialogs;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetBillListResponse;
import com.ralledor.protocol.CsRechargeOrderResponse;
import com.ralledor.protocol.csBean.CsBill;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 账单
 */
@ContentView(R.layout.fragment_bill_list)
public class BillListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, LQMultiStateView.OnRetryListener {
    @ViewInject(R.id.rv)
    private RecyclerView recyclerView;
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    private LinearLayoutManager layoutManager;
    private BillListAdapter adapter;

    /**
     * Set by every loadData call and read by the callbacks. True means the first page was
     * requested, false means a load-more.
     */
    private boolean refreshing;// 下拉页面时为true
    /**
     * Set by onEvent and consumed, then cleared, in onResume, so a reload triggered while the
     * fragment is away waits until it is shown.
     */
    private boolean pendingRefresh;
    /**
     * Offset for the next request. It is reset to 0 on refresh and grows by each page's size:
     * pages of 20 and 15 give 35.
     */
    private int loadedCount = 0;

    /**
     * Passed unchanged with every getBillList call. initView loads immediately, so it must be set
     * before the view is created to affect the first page.
     */
    private boolean filterFlag = true;

    public static BillListFragment newInstance() {
        return new BillListFragment();
    }

    /**
     * Takes effect only on the next loadData call; it does not reload by itself.
     */
    public void setFilterFlag(boolean filterFlag) {
        this.filterFlag = filterFlag;
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(activity);
        adapter = new BillListAdapter(R.layout.item_bill_list);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        stateView.setOnRetryListener(this);
        // The first page is requested as soon as listeners and adapter are in place.
        loadData(true);
    }

    /**
     * Reloads only when the fragment is both resumed and attached to a created activity. Otherwise
     * the call does nothing and no pending refresh is recorded.
     */
    public void reloadIfReady() {
        if (resumed && viewCreated) {
            loadData(true);
        }
    }

    private boolean viewCreated = false;
    private boolean resumed = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (pendingRefresh) {
            pendingRefresh = false;
            loadData(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * A refresh resets the offset and covers the list with the loading state. A load-more keeps
     * the current rows and sends the current offset.
     */
    private void loadData(boolean refresh) {
        refreshing = refresh;
        if (refreshing) {
            loadedCount = 0;
            stateView.showLoading();
        }
        presenter.getBillList(loadedCount,filterFlag);
    }

    @Override
    public void onEvent(EventMessage event) {
        int code = event.getCode();
        switch (event.getType()) {
            case 12:
                // Only code 1 of type 12 schedules a refresh. Other codes and types are ignored.
                if (code == 1) {
                    pendingRefresh = true;
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data. The recharge button requests a payment
        // order for that bill's id, and the reply arrives as what 40.
        CsBill bill = this.adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.tv_recharge://补充余额
                presenter.payBill(bill.getId());
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object content) {
        super.onSuccess(what, content);
        loadingDialog.dismiss();

        // The cast assumes content is an AbstractActionResponse; response code 0 means the server
        // accepted the request.
        AbstractActionResponse response = (AbstractActionResponse) content;

        if (response.getResponseCode() == 0) {
            switch (what) {
                case 39:

                    CsGetBillListResponse csGetBillListResponse = (CsGetBillListResponse) response;
                    List<CsBill> list = csGetBillListResponse.getBillList();
                    Boolean hasMore = csGetBillListResponse.getHasMore();

                    // loadMoreComplete runs before the data is inspected, so a footer left over
                    // from a failed load-more is cleared on any successful reply.
                    adapter.loadMoreComplete();//去除异常布局
                    refreshLayout.setRefreshing(false);//下拉刷新结束

                    if (!ObjectUtils.isEmpty(list)) {
                        // Example: after a refresh returning 20 rows, loadedCount is 20, and the
                        // next load-more asks from offset 20.
                        loadedCount += list.size();
                        if (refreshing) {
                            adapter.setNewData(list);
                            stateView.showContent();
                        } else {
                            adapter.addData(list);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty first page shows the server's message as the empty text. An
                        // empty later page only toasts and closes load-more.
                        if (refreshing) {
                            stateView.setEmptyText(csGetBillListResponse.getResponseMessage());
                            stateView.showEmpty();
                        } else {
                            navigator.showToast("没有更多的账单了");
                            adapter.loadMoreEnd(false);
                        }
                    }
                    // Even a non-empty page closes load-more when the server reports no further
                    // rows.
                    if (!hasMore) {
                        adapter.loadMoreEnd(false);//关闭自动加载顺序，不动加载到最后
                    }
                    break;
                case 40: //点击补充余额
                    loadingDialog.dismiss();

                    CsRechargeOrderResponse rechargeOrderResponse = (CsRechargeOrderResponse) content;
                    // A present nonce is taken to mean the order carries WeChat Pay parameters;
                    // otherwise the server's message is shown in a dialog.
                    if (!TextUtils.isEmpty(rechargeOrderResponse.getWxNoncestr())) {
                        String wxNoncestr = rechargeOrderResponse.getWxNoncestr();
                        String wxPartnerid = rechargeOrderResponse.getWxPartnerid();
                        String wxPrepayid = rechargeOrderResponse.getWxPrepayid();
                        String wxTimestamp = rechargeOrderResponse.getWxTimestamp();
                        String wxSign = rechargeOrderResponse.getWxSign();
                        String wxOutTradeNo = rechargeOrderResponse.getWxOutTradeNumber();
                        // The shared pay status is reset to 0 before each payment starts.
                        WXPayEntryActivity.payStatus = 0;
                        boolean payStarted = WxPay.pay(activity, wxOutTradeNo, wxPartnerid, wxPrepayid, wxNoncestr, wxTimestamp, wxSign);
                        // A false result from WxPay.pay is reported as WeChat not being installed.
                        if (!payStarted) {
                            Dialogs.showMessage(activity, "微信未安装,请安装微信或选择其他支付方式支付。");
                        }
                    } else {
                        Dialogs.showMessage(activity, rechargeOrderResponse.getResponseMessage());
                    }
                    break;
            }
        } else {
            // A non-zero code for the list shows the fail view with a retry button on a refresh.
            // On a load-more it only toasts and marks the footer failed, keeping loaded rows.
            switch (what) {
                case 39: //获取列表出错
                    refreshLayout.setRefreshing(false);//下拉刷新结束
                    if (refreshing) {
                        stateView.setFailTexts(response.getResponseMessage(), "重试");
                        stateView.showFail();
                    } else {
                        navigator.showToast(response.getResponseMessage());
                        adapter.loadMoreFail();//添加异常布局
                    }
                    break;
                case 40: //点击补充余额报错
                    navigator.showToast(response.getResponseMessage());
                    break;
            }
        }
    }

    @Override
    public void onFailure(int what, Object content) {
        // Transport-level failure. For a failed load-more it marks the footer and returns early,
        // so the loaded rows stay visible.
        loadingDialog.dismiss();
        if (what == 39) {
            refreshLayout.setRefreshing(false);//下拉刷新结束
            // 加载更多失败时保留列表，下次滑到底部再加载
            if (!refreshing) {
                adapter.loadMoreFail();//添加异常布局
                return;
            }
        }

        // content may be null here. A null response or an empty message falls back to a generic
        // text.
        AbstractActionResponse response = (AbstractActionResponse) content;
        if (response == null || TextUtils.isEmpty(response.getResponseMessage())) {
            switch (what) {
                case 39:
                    stateView.setFailTexts("未知异常，请重试", "重试");
                    stateView.showFail();
                    break;
                case 40: //点击补充余额
                    navigator.showToast("支付失败，未知异常，请重试");
                    break;
            }
        } else {
            switch (what) {
                case 39:
                    stateView.setFailTexts(response.getResponseMessage(), "重试");
                    stateView.showFail();
                    break;
                case 40: //点击补充余额
                    navigator.showToast(response.getResponseMessage());
                    break;
            }
        }

        // Runs after every failure branch that reaches it, including payment failures.
        stateView.showNetFailIfDisconnected();
    }

    @Override
    public void onLoadMoreRequested() {
        // Skipped while the pull-to-refresh spinner is active, so a load-more cannot overwrite the
        // refreshing flag and offset of a refresh in flight.
        if (refreshLayout.isRefreshing()) {
            return;
        }
        loadData(false);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onRetry(int type, Button button) {
        // 失败页遮住了列表，重试从第一页重新加载
        loadData(true);
    }
}
