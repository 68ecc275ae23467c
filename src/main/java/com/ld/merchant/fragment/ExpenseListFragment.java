/*
 * Shows the merchant's money-change records as a paged, refreshable list. initView loads the first
 * page, and loadData sends getMerchantMoneyLogList with the count already loaded as offset. The
 * reply, keyed 44, arrives in onSuccess or onFailure, where the refreshing flag of the last
 * request decides between replacing and appending rows, and between the full-page fail view and a
 * footer error.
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
import com.ld.merchant.adapter.ExpenseListAdapter;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetMerchantMoneyLogListResponse;
import com.ralledor.protocol.csBean.CsMerchantMoneyUpdateLog;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 小额消费
 */
@ContentView(R.layout.fragment_expense_list)
public class ExpenseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, LQMultiStateView.OnRetryListener {
    @ViewInject(R.id.rv)
    private RecyclerView recyclerView;
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    private LinearLayoutManager layoutManager;
    private ExpenseListAdapter adapter;

    /**
     * Set by each loadData call. True means the first page was requested; false means a load-more.
     */
    private boolean refreshing;// 下拉页面时为true
    /**
     * Offset of the next request. It is reset to 0 on refresh and increased by each non-empty
     * page, so pages of 20 and 8 give 28.
     */
    private int loadedCount = 0;

    private boolean viewCreated = false;
    private boolean resumed = false;
    private boolean pendingRefresh = false;

    public static ExpenseListFragment newInstance() {
        return new ExpenseListFragment();
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(activity);
        adapter = new ExpenseListAdapter(R.layout.item_expense_list);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        stateView.setOnRetryListener(this);
        loadData(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The flag is not cleared here, so while it is true every resume reloads the first page.
        if (pendingRefresh) {
            loadData(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * A refresh resets the offset and shows the loading state. A load-more keeps rows and sends
     * the current offset.
     */
    private void loadData(boolean refresh) {
        refreshing = refresh;
        if (refreshing) {
            loadedCount = 0;
            stateView.showLoading();
        }
        presenter.getMerchantMoneyLogList(loadedCount);
    }

    @Override
    public void onEvent(EventMessage event) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onSuccess(int what, Object content) {
        super.onSuccess(what, content);
        loadingDialog.dismiss();

        AbstractActionResponse response = (AbstractActionResponse) content;

        // Response code 0 is success. Only what 44 is handled in either branch.
        if (response.getResponseCode() == 0) {
            switch (what) {
                case 44:
                    CsGetMerchantMoneyLogListResponse csGetMerchantMoneyLogListResponse = (CsGetMerchantMoneyLogListResponse) response;
                    List<CsMerchantMoneyUpdateLog> list = csGetMerchantMoneyLogListResponse.getCsMerchantMoneyUpdateLogs();
                    Boolean hasMore = csGetMerchantMoneyLogListResponse.getHasMore();

                    adapter.loadMoreComplete();//去除异常布局
                    refreshLayout.setRefreshing(false);//下拉刷新结束

                    // Non-empty pages replace the rows on refresh and are appended on load-more.
                    // An empty first page shows the server's message as the empty text, and an
                    // empty later page toasts and closes load-more.
                    if (!ObjectUtils.isEmpty(list)) {
                        loadedCount += list.size();
                        if (refreshing) {
                            adapter.setNewData(list);
                            stateView.showContent();
                        } else {
                            adapter.addData(list);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (refreshing) {
                            stateView.setEmptyText(csGetMerchantMoneyLogListResponse.getResponseMessage());
                            stateView.showEmpty();
                        } else {
                            navigator.showToast("没有更多的小消费记录了");
                            adapter.loadMoreEnd(false);
                        }
                    }
                    // A false hasMore closes load-more even after a non-empty page.
                    if (!hasMore) {
                        adapter.loadMoreEnd(false);//关闭自动加载顺序，不动加载到最后
                    }
                    break;

            }
        } else {
            switch (what) {
                case 44:
                    refreshLayout.setRefreshing(false);//下拉刷新结束
                    // A server-side error on a refresh covers the list with the fail view. On a
                    // load-more it toasts and marks the footer failed, keeping loaded rows.
                    if (refreshing) {
                        stateView.setFailTexts(response.getResponseMessage(), "重试");
                        stateView.showFail();
                    } else {
                        navigator.showToast(response.getResponseMessage());
                        adapter.loadMoreFail();//添加异常布局
                    }
                    break;
            }
        }
    }


    @Override
    public void onFailure(int what, Object content) {
        loadingDialog.dismiss();
        // A transport failure during a load-more only marks the footer and returns early.
        if (what == 44) {
            refreshLayout.setRefreshing(false);//下拉刷新结束
            // 加载更多失败时保留列表，下次滑到底部再加载
            if (!refreshing) {
                adapter.loadMoreFail();//添加异常布局
                return;
            }
        }

        AbstractActionResponse response = (AbstractActionResponse) content;
        // A null response or empty message falls back to a generic fail text; otherwise the
        // server's message is shown.
        if (response == null || TextUtils.isEmpty(response.getResponseMessage())) {
            switch (what) {
                case 44:
                    stateView.setFailTexts("未知异常，请重试", "重试");
                    stateView.showFail();
                    break;
            }
        } else {
            switch (what) {
                case 44:
                    stateView.setFailTexts(response.getResponseMessage(), "重试");
                    stateView.showFail();
                    break;
            }
        }

        stateView.showNetFailIfDisconnected();
    }

    @Override
    public void onLoadMoreRequested() {
        // Ignored while pull-to-refresh is active, so the refresh's flag and offset are not
        // overwritten.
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
        // Repeats the last kind of request. With refreshing true it reloads from offset 0; with
        // false it asks again from loadedCount.
        loadData(this.refreshing);
    }
}
