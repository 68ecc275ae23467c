/*
 * Shows a merchant's promotional activities in three tabs, each tied to a request status, with
 * pull-to-refresh, paged load-more and a cancel button on each item. Tab selection and
 * pull-to-refresh both go through loadData(true), which resets offset and asks the presenter for
 * the current status's list; load-more calls loadData(false) with the offset built up from earlier
 * pages. Results arrive in onSuccess and onFailure, keyed by request number. The refreshing flag
 * set by the last loadData decides whether rows are replaced or appended, and whether an error
 * covers the list or only shows a toast. Event type 13 only sets pendingRefresh, so the reload
 * waits for the next onResume.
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
import com.ld.merchant.adapter.ActivityListAdapter;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.app.d.Dialogs;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetActivityListRequest;
import com.ralledor.protocol.CsGetActivityListResponse;
import com.ralledor.protocol.csBean.CsActivity;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 优惠主页
 */
@ContentView(R.layout.fragment_preferential_list)
public class PreferentialListFragment extends BaseFragment implements
        TabLayout.OnTabSelectedListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, LQMultiStateView.OnRetryListener {

    public static PreferentialListFragment newInstance() {
        return new PreferentialListFragment();
    }

    @ViewInject(R.id.tl)
    private TabLayout tabLayout;

    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.rv_preferential)
    private RecyclerView preferentialList;

    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    /**
     * Set by each loadData call: true for a first-page load, false for load-more. The response
     * handlers read it to choose between replacing and appending, and between a full fail view and
     * a load-more failure.
     */
    private boolean refreshing;

    private RecyclerView.LayoutManager layoutManager;

    private ActivityListAdapter adapter;

    /**
     * Set by event type 13 and cleared in onResume, so the reload runs at the next resume rather
     * than when the event arrives.
     */
    private boolean pendingRefresh = false;

    /**
     * Count of items already received for the current status, sent as the paging offset. Each
     * non-empty page grows it and a refresh resets it to 0; for example, two pages of 10 leave
     * offset 20 for the third request.
     */
    private int offset = 0;

    /**
     * Status sent with every list request; updateStatusByTab changes it, and it starts as the
     * first tab's status.
     */
    CsGetActivityListRequest.RequestStatus status = CsGetActivityListRequest.RequestStatus.WAITING_START;

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        tabLayout.addOnTabSelectedListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        adapter = new ActivityListAdapter(R.layout.item_activity_list);
        adapter.setOnItemChildClickListener(this);
        // Binding load-more to the list lets the adapter call onLoadMoreRequested when the user
        // scrolls near the end.
        adapter.setOnLoadMoreListener(this, preferentialList);
        preferentialList.setLayoutManager(layoutManager);
        preferentialList.setAdapter(adapter);
        stateView.setOnRetryListener(this);

        // Replaces each tab's default view with a custom layout that shows the same title; the
        // title TextView is stored as the view's tag.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_activity, null);
            view.setPadding(0, 0, 0, 0);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            TextView textView = (TextView) view.findViewById(R.id.tv_title);
            view.setTag(textView);
            textView.setText(tab.getText());
            tab.setCustomView(view);
        }
        // Selecting tab 0 fires onTabSelected, or onTabReselected if it is already selected, and
        // that callback sends the first request; initView itself sends none.
        tabLayout.getTabAt(0).select();
    }

    /**
     * 加载数据
     *
     * @param refresh
     */
    private void loadData(boolean refresh) {
        // The flag is recorded before the request goes out so the reply handlers can read it. A
        // refresh also resets offset and shows the loading view, while load-more keeps the current
        // rows visible.
        refreshing = refresh;
        if (refresh) {
            offset = 0;
            stateView.showLoading();
        }
        presenter.getActivityList(status, offset);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before loading, so one event leads to one reload.
        if (pendingRefresh) {
            pendingRefresh = false;
            loadData(true);
        }
    }

    @Override
    public void onSuccess(int what, Object content) {

        super.onSuccess(what, content);
        // The cast assumes each success payload is an AbstractActionResponse; a response code of 0
        // is handled as success and any other code as a server-reported error.
        AbstractActionResponse response = (AbstractActionResponse) content;

        if (response.getResponseCode() == 0) {
            switch (what) {
                // 活动列表
                case 36:
                    CsGetActivityListResponse activityListResponse = (CsGetActivityListResponse) response;

                    List<CsActivity> csActivities = activityListResponse.getCsActivities();
                    Boolean hasMore = activityListResponse.getHasMore();

                    // Ends the adapter's load-more spinner for both a refresh and a page append.
                    adapter.loadMoreComplete();
                    // 刷新成功后停止刷新
                    refreshLayout.setRefreshing(false);

                    // Offset grows only when items arrived, so an empty page leaves the next
                    // request at the same offset.
                    if (!ObjectUtils.isEmpty(csActivities)) {
                        offset += csActivities.size();

                        if (refreshing) {
                            // setNewData replaces everything shown, dropping rows from the
                            // previous status or an earlier refresh.
                            adapter.setNewData(csActivities);
                            stateView.showContent();
                        } else {
                            adapter.addData(csActivities);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty first page shows the empty view with the server's message; an
                        // empty later page only shows a toast and stops load-more.
                        if (refreshing) {
                            stateView.setEmptyText(activityListResponse.getResponseMessage());
                            stateView.showEmpty();
                        } else {
                            navigator.showToast("没有更多的活动了");
                            adapter.loadMoreEnd(false);
                        }
                    }

                    // When hasMore is false, load-more is switched off even if this page had
                    // items; for example, a final page of 3 items is appended and no further
                    // request follows.
                    if (!hasMore) {
                        adapter.loadMoreEnd(false);
                    }
                    break;
                // 取消活动
                case 34:
                    navigator.showToast(response.getResponseMessage());
                    // After a cancel reply, the current tab is fetched again from offset 0.
                    loadData(true);
                    break;
            }
        } else {
            // 返回非0的错误码
            switch (what) {
                case 36:
                    refreshLayout.setRefreshing(false);
                    // A failed first page replaces the list with a fail view whose retry button
                    // reloads it; a failed later page keeps the rows and marks load-more as
                    // failed.
                    if (refreshing) {
                        stateView.setFailTexts(response.getResponseMessage(), "重试");
                        stateView.showFail();
                    } else {
                        navigator.showToast(response.getResponseMessage());
                        adapter.loadMoreFail();
                    }
                    break;
                case 34:
                    navigator.showToast(response.getResponseMessage());
                    break;
            }
        }
    }

    @Override
    public void onFailure(int what, Object content) {
        // For the list request, a failed load-more returns early so the visible rows stay. Every
        // other failure, including a failed refresh or a failed cancel, falls through to the full
        // fail view.
        if (what == 36) {
            refreshLayout.setRefreshing(false);
            // 加载更多失败时保留列表，下次滑到底部再加载
            if (!refreshing) {
                adapter.loadMoreFail();
                return;
            }
        }
        // content may be null here; in that case the generic text is shown instead of a server
        // message.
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
    public void onEvent(EventMessage message) {
        message.getCode();
        switch (message.getType()) {
            case 13:
                pendingRefresh = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes this fragment's adapter data, which is the adapter that reported the
        // click.
        final CsActivity csActivity = this.adapter.getData().get(position);

        switch (view.getId()) {
            // 取消优惠
            case R.id.btn:
                Dialogs.showConfirmWithMessage(activity, "提示", "请确认是否取消活动？",
                        "确认", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete is sent only on confirm; the negative button has a
                                // null listener, so cancelling just closes the dialog.
                                presenter.deleteActivity(csActivity.getId());
                            }
                        }, null);

                break;
            default:
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateStatusByTab(tab);
    }

    /**
     * Nothing to undo here: the newly selected tab's callback reloads the list.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting also reloads, so tapping the current tab works as a refresh.
        updateStatusByTab(tab);
    }

    private void updateStatusByTab(TabLayout.Tab tab) {
        // Positions 0, 1 and 2 map to WAITING_START, ON_GOING and FINISHED; any other position
        // leaves status unchanged and sends no request.
        switch (tab.getPosition()) {
            case 0:
                status = CsGetActivityListRequest.RequestStatus.WAITING_START;
                loadData(true);
                break;
            case 1:
                status = CsGetActivityListRequest.RequestStatus.ON_GOING;
                loadData(true);
                break;
            case 2:
                status = CsGetActivityListRequest.RequestStatus.FINISHED;
                loadData(true);
                break;
        }
    }

    // 加载更多
    @Override
    public void onLoadMoreRequested() {
        // Skips load-more while pull-to-refresh is showing, so no page is appended using an offset
        // that the refresh is about to reset.
        if (!refreshLayout.isRefreshing()) {
            loadData(false);
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onRetry(int viewState, Button btnRetry) {
        // 失败页遮住了列表，重试从第一页重新加载
        loadData(true);
    }
}
