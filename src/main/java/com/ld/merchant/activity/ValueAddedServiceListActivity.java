/*
 * Lists the available value-added services and opens the purchase screen for a tapped one.
 * initList sets up the adapter once. onResume asks the presenter for the services each time the
 * screen appears, and the reply comes back through onSuccess or onFailure with request code 77,
 * replacing the list contents. A tap serialises the chosen item to JSON and passes it as the extra
 * that ValueAddedServicePurchaseActivity parses back.
 */
package com.ld.merchant.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.blankj.utilcode.util.NetworkUtils;
import com.ld.merchant.R;
import com.ld.merchant.adapter.ValueAddedServiceAdapter;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.ui.app.d.Dialogs;
import com.lib.ui.widget.decoration.DividerDecoration;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetValueAddedServiceResponse;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 增值服务选择界面
 */
@ContentView(R.layout.activity_value_added_service_list)
public class ValueAddedServiceListActivity extends BaseActivity {

    @ViewInject(R.id.rv)
    private RecyclerView recyclerView;

    private ValueAddedServiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("增值服务");
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initView refreshes the list every time the user returns,
        // including from the purchase screen.
        presenter.getValueAddedServices();
    }

    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this ,0 ,0 , Color.parseColor("#CCCDCE")));
        adapter = new ValueAddedServiceAdapter(R.layout.item_value_added_service);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole item is sent as JSON. The purchase screen reads it back with fromJson
                // as a CsValueAddedService, so both sides must agree on that type.
                navigator.startActivityWithExtra(ValueAddedServicePurchaseActivity.class,
                        JsonUtils.toJson(adapter.getData().get(position) ));
            }
        });
        adapter.bindToRecyclerView( recyclerView );
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        loadingDialog.dismiss();
        // Every reply is treated as an AbstractActionResponse, and a non-zero response code shows
        // the server message whatever the request code.
        AbstractActionResponse resp = (AbstractActionResponse) data;
        if (resp.getResponseCode() == 0) {
            if (requestCode == 77) {
                CsGetValueAddedServiceResponse res = (CsGetValueAddedServiceResponse) data;
                if (res.getResponseCode() == 0) {
                    // The old items are cleared before the new list is set, so a refresh replaces
                    // the list rather than appending to it.
                    adapter.getData().clear();
                    adapter.setNewData(res.getValueAddedServices());
                    adapter.notifyDataSetChanged();
                }
            }

        }else {
            navigator.showToast(resp.getResponseMessage());
        }
    }

    @Override
    public void onFailure(int requestCode, Object data) {
        super.onFailure(requestCode, data);
        loadingDialog.dismiss();
        // data may be null here. A non-empty server message is shown in a dialog; otherwise
        // request 77 gets a toast that depends on whether the network is connected, and other
        // codes stay silent.
        AbstractActionResponse resp = (AbstractActionResponse) data;
        if(resp != null && !TextUtils.isEmpty(resp.getResponseMessage())){
            Dialogs.showMessage(this, resp.getResponseMessage());
        }else {
            if (requestCode == 77) {
                if (!NetworkUtils.isConnected()) {
                    navigator.showToast("获取服务失败，请检查网络后再试");
                } else {
                    navigator.showToast("获取服务失败");
                }
            }
        }
    }
}
