/*
 * Lists the merchant's coupon campaigns under three tabs (not started, ongoing, finished), each a
 * paged, refreshable list. Selecting or reselecting a tab sets requestStatus and reloads from
 * offset 0; loadData sends getCouponList with that status and the loaded count. Replies keyed 41
 * fill the list. Replies keyed 43 answer a deletion confirmed in a dialog, and a successful
 * deletion reloads the current tab. An event of type 13 defers a refresh to the next onResume.
 */
package com.ld.merchant.fragment;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.merchant.R;
import com.ld.merchant.adapter.CouponListAdapter;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.app.d.Dialogs;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetCouponListRequest;
import com.ralledor.protocol.CsGetCouponListResponse;
import com.ralledor.protocol.csBean.CsCoupon;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商家新的优惠券活动列表
 */
@ContentView(R.layout.fragment_coupon_list)
public class CouponListFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, LQMultiStateView.OnRetryListener {

    @ViewInject(R.id.tl)
    private TabLayout tabLayout;
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.rv_preferential)
    private RecyclerView recyclerView;
    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    /**
     * True for a first-page load, false for a load-more. It is read by the callbacks to choose
     * replace or append and page-level or footer errors.
     */
    private boolean refreshing;// 下拉页面时为true
    private RecyclerView.LayoutManager layoutManager;
    private CouponListAdapter adapter;

    /**
     * Set by a type 13 event and consumed in onResume.
     */
    private boolean pendingRefresh = false;
    /**
     * Offset sent with the next request. A tab change or refresh resets it to 0, and each
     * non-empty page adds its size.
     */
    private int loadedCount = 0;

    /**
     * Status filter sent with every list request. It starts as not-started to match tab 0 and is
     * changed only by applyTabStatus.
     */
    CsGetCouponListRequest.RequestStatus requestStatus = CsGetCouponListRequest.RequestStatus.WAITING_START;

    public static CouponListFragment newInstance() {
        return new CouponListFragment();
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        tabLayout.addOnTabSelectedListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        adapter = new CouponListAdapter(R.layout.item_coupon_list);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        stateView.setOnRetryListener(this);

        // Each tab gets a custom view whose tv_title shows the tab's original text; the TextView
        // is also stored as that view's tag.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_activity, null);
            customView.setPadding(0, 0, 0, 0);
            customView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            TextView titleView = (TextView) customView.findViewById(R.id.tv_title);
            customView.setTag(titleView);
            titleView.setText(tab.getText());

            tab.setCustomView(customView);
        }
        // This triggers the first load, so initView needs no loadData call. onTabSelected fires if
        // tab 0 was not yet selected and onTabReselected if it already was, and both go through
        // applyTabStatus. The layout must define at least one tab.
        tabLayout.getTabAt(0).select();
    }

    /**
     * A refresh resets the offset and shows the loading state before sending the current
     * requestStatus.
     */
    private void loadData(boolean refresh) {
        refreshing = refresh;
        if (refreshing) {
            loadedCount = 0;
            stateView.showLoading();
        }
        presenter.getCouponList(requestStatus, loadedCount);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pending flag is cleared before reloading, so one event causes exactly one refresh.
        if (pendingRefresh) {
            pendingRefresh = false;
            loadData(true);
        }
    }

    @Override
    public void onSuccess(int what, Object content) {
        super.onSuccess(what, content);
        AbstractActionResponse response = (AbstractActionResponse) content;

        if (response.getResponseCode() == 0) {
            switch (what) {
                case 41:
                    CsGetCouponListResponse csGetCouponListResponse = (CsGetCouponListResponse) response;
                    List<CsCoupon> list = csGetCouponListResponse.getCsCoupons();
                    Boolean hasMore = csGetCouponListResponse.getHasMore();

                    adapter.loadMoreComplete();//去除异常布局
                    refreshLayout.setRefreshing(false);//下拉刷新结束

                    if (!ObjectUtils.isEmpty(list)) {
                        // Example: two pages of 10 give loadedCount 20, so the next load-more
                        // starts at 20 within the same status.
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
                            stateView.setEmptyText(csGetCouponListResponse.getResponseMessage());
                            stateView.showEmpty();
                        } else {
                            navigator.showToast("没有更多的活动了");
                            adapter.loadMoreEnd(false);
                        }
                    }
                    // When the server reports no more rows, load-more is closed even after a
                    // non-empty page.
                    if (!hasMore) {
                        adapter.loadMoreEnd(false);//关闭自动加载顺序，不动加载到最后
                    }
                    break;
                // After a successful deletion the server's message is toasted and the current tab
                // reloads from its first page, so the removed campaign drops out.
                case 43:
                    navigator.showToast(response.getResponseMessage());
                    loadData(true);
                    break;
            }
        } else {
            // A list error on a refresh shows the fail view with retry. On a load-more it toasts
            // and marks the footer failed. A failed deletion only toasts.
            switch (what) {
                case 41: //获取列表出错
                    refreshLayout.setRefreshing(false);//下拉刷新结束
                    if (refreshing) {
                        stateView.setFailTexts(response.getResponseMessage(), "重试");
                        stateView.showFail();
                    } else {
                        navigator.showToast(response.getResponseMessage());
                        adapter.loadMoreFail();//添加异常布局
                    }
                    break;
                case 43: //删除活动
                    navigator.showToast(response.getResponseMessage());
                    break;
            }
        }
    }


    @Override
    public void onFailure(int what, Object content) {
        // A transport failure of a load-more keeps the rows, marks the footer and returns.
        if (what == 41) {
            refreshLayout.setRefreshing(false);//下拉刷新结束
            // 加载更多失败时保留列表，下次滑到底部再加载
            if (!refreshing) {
                adapter.loadMoreFail();//添加异常布局
                return;
            }
        }
        // Every other failure reaches this point, including a delete request (43), and replaces
        // the list with the fail view. A usable server message is shown both as a toast and as the
        // fail text.
        AbstractActionResponse response = (AbstractActionResponse) content;
        if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
            navigator.showToast(response.getResponseMessage());
            stateView.setFailTexts(response.getResponseMessage(), "重试");
            stateView.showFail();
        } else {
            stateView.setFailTexts("未知异常", "重试");
            stateView.showFail();
        }
        stateView.showNetFailIfDisconnected();
    }

    @Override
    public void onEvent(EventMessage event) {
        event.getCode();
        switch (event.getType()) {
            // Type 13 schedules a refresh whatever the event's code.
            case 13:
                pendingRefresh = true;
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // coupon is captured by the dialog listener. deleteCoupon is sent only when the user
        // confirms; the cancel button is given no listener.
        CsCoupon coupon = this.adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.btn: {
                //删除优惠活动
                Dialogs.showConfirmWithMessage(activity, "提示", "请确认是否取消优惠券活动？", "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteCoupon(coupon.getId());
                    }
                }, null);
                break;
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        applyTabStatus(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        applyTabStatus(tab);
    }

    /**
     * Positions 0, 1 and 2 map to not started, ongoing and finished, each reloading from offset 0.
     * Any other position leaves the status unchanged and loads nothing.
     */
    private void applyTabStatus(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0://未开始
                requestStatus = CsGetCouponListRequest.RequestStatus.WAITING_START;
                loadData(true);
                break;
            case 1://进行中
                requestStatus = CsGetCouponListRequest.RequestStatus.ON_GOING;
                loadData(true);
                break;
            case 2://已过期
                requestStatus = CsGetCouponListRequest.RequestStatus.FINISHED;
                loadData(true);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // No load-more while a pull-to-refresh is running, so the refresh's offset and flag stay
        // intact.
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
