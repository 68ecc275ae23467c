package com.ld.merchant.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ld.merchant.activity.AddEditTableActivity;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetTableListResponse;
import com.ralledor.protocol.CsGetTableTypeListResponse;
import com.ralledor.protocol.csBean.CsTable;
import com.ralledor.protocol.csBean.CsTableType;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The merchant's tables by table type: one tab per type, and the tables of the chosen type below.
 * Reloads when the tables (event 502) or the types (event 503) change on another screen.
 */
@ContentView(R.layout.fragment_table_list)
public class TableListFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, LQMultiStateView.OnRetryListener {

    public static TableListFragment newInstance() {
        return new TableListFragment();
    }

    @ViewInject(R.id.tl)
    private TabLayout tabLayout;

    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    @ViewInject(R.id.rv_table)
    private RecyclerView tableList;

    private TableAdapter adapter;

    /**
     * The type whose tables are shown. It stays chosen when the types are reloaded, while it exists.
     */
    private Integer typeId;

    /** Whether a table list is on its way, and whether the tables are to be asked for again then. */
    private boolean tablesAsked;
    private boolean askAgain;

    @Override
    protected void initView() {
        tableList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TableAdapter(R.layout.item_table);
        // A tapped table opens its editor, which reads it back from the first extra.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                navigator.startActivityWithExtra(AddEditTableActivity.class, JsonUtils.toJson(adapter.getData().get(position)));
            }
        });
        adapter.bindToRecyclerView(tableList);
        tabLayout.addOnTabSelectedListener(this);
        stateView.setOnRetryListener(this);
        loadTypes();
    }

    private void loadTypes() {
        stateView.showLoading();
        presenter.getTableTypeList();
    }

    private void loadTables(Integer typeId) {
        this.typeId = typeId;
        stateView.showLoading();
        if (tablesAsked) {
            askAgain = true;
            return;
        }
        tablesAsked = true;
        presenter.getTableList(typeId);
    }

    /**
     * One table list is asked for at a time. When the chosen type changed or the tables were to be
     * reloaded while it was on its way, the list that comes is dropped and the tables of the
     * chosen type are asked for.
     */
    private boolean takeTableList() {
        boolean current = !askAgain && typeId != null;
        tablesAsked = false;
        askAgain = false;
        if (!current && typeId != null) {
            loadTables(typeId);
        }
        return current;
    }

    /**
     * One tab per type, built without the listener; then the chosen type's tables are loaded.
     */
    private void showTypes(List<CsTableType> types) {
        tabLayout.removeOnTabSelectedListener(this);
        tabLayout.removeAllTabs();
        TabLayout.Tab chosen = null;
        if (types != null) {
            for (CsTableType type : types) {
                TabLayout.Tab tab = tabLayout.newTab().setText(type.getName()).setTag(type.getId());
                tabLayout.addTab(tab);
                if (type.getId().equals(typeId)) {
                    chosen = tab;
                }
            }
        }
        if (tabLayout.getTabCount() == 0) {
            typeId = null;
            tabLayout.addOnTabSelectedListener(this);
            stateView.setEmptyText("请先添加桌台分类");
            stateView.showEmpty();
            return;
        }
        if (chosen == null) {
            chosen = tabLayout.getTabAt(0);
        }
        chosen.select();
        tabLayout.addOnTabSelectedListener(this);
        loadTables((Integer) chosen.getTag());
    }

    @Override
    public void onSuccess(int what, Object content) {
        if (what == 64 && !takeTableList()) {
            return;
        }
        AbstractActionResponse response = (AbstractActionResponse) content;
        if (response.getResponseCode() != 0) {
            stateView.setFailTexts(response.getResponseMessage(), "重试");
            stateView.showFail();
            return;
        }
        switch (what) {
            case 62:
                showTypes(((CsGetTableTypeListResponse) content).getTableTypeList());
                break;
            case 64:
                List<CsTable> tables = ((CsGetTableListResponse) content).getTableList();
                adapter.setNewData(tables);
                if (ObjectUtils.isEmpty(tables)) {
                    stateView.setEmptyText("该分类下还没有桌台");
                    stateView.showEmpty();
                } else {
                    stateView.showContent();
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, Object content) {
        if (what == 64 && !takeTableList()) {
            return;
        }
        AbstractActionResponse response = (AbstractActionResponse) content;
        stateView.setFailTexts(response != null && !TextUtils.isEmpty(response.getResponseMessage())
                ? response.getResponseMessage() : "加载失败", "重试");
        stateView.showFail();
    }

    @Override
    public void onEvent(EventMessage event) {
        if (event.getType() == 503) {
            loadTypes();
        } else if (event.getType() == 502 && typeId != null) {
            loadTables(typeId);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        loadTables((Integer) tab.getTag());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onRetry(int viewState, Button retryButton) {
        loadTypes();
    }

    private static class TableAdapter extends BaseQuickAdapter<CsTable, BaseViewHolder> {

        TableAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, CsTable item) {
            holder.setText(R.id.tv_name, item.getName());
            holder.setText(R.id.tv_size, item.getSize() + "人桌");
        }
    }
}
