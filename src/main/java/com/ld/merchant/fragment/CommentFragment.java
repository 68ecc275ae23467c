/*
 * Loads comments page by page into a CommentAdapter, asking for replied or unreplied ones
 * according to the replied flag. An unreplied comment can be answered through an input dialog.
 * Pull-to-refresh and a successful reply restart from offset 0, while reaching the list's end asks
 * for the next page at the count already loaded. Answers arrive in onSuccess and onFailure keyed
 * by request code: 80 carries a CsGetCommentListResponse, and 81 is the reply.
 */
package com.ld.merchant.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.merchant.R;
import com.ld.merchant.adapter.CommentAdapter;
import com.lib.ui.app.d.Dialogs;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetCommentListResponse;
import com.ralledor.protocol.csBean.CsComment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 评论列表: the replied or the unreplied comments, as CommentListActivity's tab sets; an unreplied
 * one can be answered, which moves it to the replied ones.
 */
@ContentView(R.layout.fragment_comment_list)
public class CommentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @ViewInject(R.id.rv)
    private RecyclerView recyclerView;
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    private CommentAdapter adapter;
    /**
     * Which set of comments the next request asks for. setReplied only stores it, so the list
     * changes on the next refresh or initView.
     */
    private boolean replied = true;
    /**
     * Set by every loadData call and read when the answer arrives. When true, the page replaces
     * the rows and list errors show in the state view.
     */
    private boolean refreshing;
    /**
     * Offset for the next page. It is reset to 0 on refresh and grows with each non-empty page, so
     * after pages of 20 and 15 the next request starts at 35.
     */
    private int loadedCount = 0;

    public static CommentFragment newInstance() {
        return new CommentFragment();
    }

    public void setReplied(boolean replied) {
        this.replied = replied;
    }

    /** Reloads from the first page; before the view exists, initView loads it. */
    public void refresh() {
        if (adapter != null) {
            loadData(true);
        }
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        adapter = new CommentAdapter(R.layout.item_comment);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // The first load runs only once the adapter exists, which is also the point from which
        // refresh() starts working.
        loadData(true);
    }

    private void loadData(boolean refresh) {
        refreshing = refresh;
        if (refreshing) {
            loadedCount = 0;
            stateView.showLoading();
        }
        presenter.getCommentList(replied, loadedCount);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes the adapter's current data. The comment is captured before the dialog
        // opens, so the reply goes to the tapped row even if the list reloads in between.
        final CsComment comment = this.adapter.getData().get(position);
        if (view.getId() == R.id.tv_reply) {
            Dialogs.showInputDialog(activity, "回复评论", "回复", "取消", new Dialogs.InputCallback() {
                @Override
                public void onTextEntered(String content) {
                    presenter.addCommentReply(comment.getId(), content);
                }
            });
        }
    }

    @Override
    public void onSuccess(int what, Object content) {
        super.onSuccess(what, content);
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) content;
        // A non-zero code is an error. A failed first-page list replaces the rows with the fail
        // state, while load-more and reply errors only show a toast and leave the rows in place.
        if (response.getResponseCode() != 0) {
            if (what == 80 && refreshing) {
                stateView.setFailTexts(response.getResponseMessage(), "重试");
                stateView.showFail();
            } else {
                navigator.showToast(response.getResponseMessage());
            }
            return;
        }
        if (what == 80) {
            CsGetCommentListResponse res = (CsGetCommentListResponse) response;
            List<CsComment> list = res.getCsCommentList();
            adapter.loadMoreComplete();
            refreshLayout.setRefreshing(false);
            if (!ObjectUtils.isEmpty(list)) {
                loadedCount += list.size();
                if (refreshing) {
                    adapter.setNewData(list);
                    stateView.showContent();
                } else {
                    adapter.addData(list);
                }
            } else if (refreshing) {
                adapter.setNewData(null);
                stateView.setEmptyText("暂无评论");
                stateView.showEmpty();
            }
            // A null hasMore counts as false, so paging ends after this page.
            if (!Boolean.TRUE.equals(res.getHasMore())) {
                adapter.loadMoreEnd(false);
            }
        } else if (what == 81) {
            navigator.showToast("回复成功");
            // Reloads from offset 0 so the answered comment shows its new state.
            loadData(true);
        }
    }

    @Override
    public void onFailure(int what, Object content) {
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) content;
        // A null response or an empty message falls back to a generic retry text.
        String message = response == null || TextUtils.isEmpty(response.getResponseMessage()) ? "未知异常，请重试" : response.getResponseMessage();
        if (what == 80) {
            refreshLayout.setRefreshing(false);
            stateView.setFailTexts(message, "重试");
            stateView.showFail();
            stateView.showNetFailIfDisconnected();
        } else {
            navigator.showToast(message);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Skipped while a pull refresh runs. loadData(false) would clear refreshing, and the
        // refresh's answer would then be appended instead of replacing the rows.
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
