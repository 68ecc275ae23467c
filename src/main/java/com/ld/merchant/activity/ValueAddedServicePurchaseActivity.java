/*
 * Lets the merchant pick one purchase option for a single value-added service, buy it and see the
 * current balance. initView restores the service from the JSON extra sent by the service list.
 * onResume then requests the purchase options for that service's type and the balance, and
 * onSuccess fills the grid or the balance field according to the request code. The grid adapter
 * keeps the selected position, which tvPurchaseOnClick reads before asking the presenter to buy. A
 * reply with request code 79 and a non-empty message closes the screen.
 */
package com.ld.merchant.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.blankj.utilcode.util.NetworkUtils;
import com.ld.merchant.R;
import com.ld.merchant.adapter.ServicePurchaseAdapter;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.ui.widget.decoration.DividerDecoration;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetMerchantMoneyResponse;
import com.ralledor.protocol.CsGetValueAddedServicePurchaseResponse;
import com.ralledor.protocol.csBean.CsValueAddedService;
import com.ralledor.protocol.csBean.CsValueAddedServicePurchase;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 增值服务购买界面
 */
@ContentView(R.layout.activity_value_added_service_purchase)
public class ValueAddedServicePurchaseActivity extends BaseActivity {

    @ViewInject(R.id.rv)
    private RecyclerView recyclerView;
    @ViewInject(R.id.tv_merchant_money)
    private TextView merchantMoneyView;

    private ServicePurchaseAdapter adapter;
    /**
     * Parsed once in initView and read again on every resume for its type, so it must be non-null
     * by the time onResume runs.
     */
    private CsValueAddedService selectedService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        selectedService = JsonUtils.fromJson(navigator.getExtra1(getIntent()), CsValueAddedService.class);
        setTitleText(selectedService.getTitle());
        initList();
    }

    private void initList() {
        // Options are laid out in two columns; the selected one is tracked inside the adapter, not
        // in this activity.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new DividerDecoration(this ,0 ,0 , Color.parseColor("#CCCDCE")));
        adapter = new ServicePurchaseAdapter(R.layout.item_value_added_service_purchase);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter is reached through ValueAddedServicePurchaseActivity.this
                // because the callback parameter of the same name shadows the field. The full
                // refresh redraws both the old and the new selection.
                ValueAddedServicePurchaseActivity.this.adapter.setSelectedPosition(position);
                ValueAddedServicePurchaseActivity.this.adapter.notifyDataSetChanged();
            }
        });
        adapter.bindToRecyclerView( recyclerView );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests go out on every resume, so coming back from RechargeActivity refreshes the
        // balance; their replies arrive in onSuccess as codes 78 and 37.
        presenter.getValueAddedServicePurchases(selectedService.getType());
        presenter.getMerchantMoney();

    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        loadingDialog.dismiss();
        AbstractActionResponse resp = (AbstractActionResponse) data;
        if (resp.getResponseCode() == 0) {
            if (requestCode == 78) {
                CsGetValueAddedServicePurchaseResponse res = (CsGetValueAddedServicePurchaseResponse) data;
                if (res.getResponseCode() == 0) {
                    adapter.getData().clear();
                    adapter.setNewData(res.getServicePurchases());
                    adapter.notifyDataSetChanged();
                }
            }else if (requestCode == 79) {
                // Only a non-empty message toasts and finishes; an empty or null one leaves the
                // screen open with no feedback.
                if (resp.getResponseMessage() != null && !resp.getResponseMessage().equals("")) {
                    navigator.showToast(resp.getResponseMessage());
                    finish();
                }
            }else if (requestCode == 37) {
                CsGetMerchantMoneyResponse res = (CsGetMerchantMoneyResponse) data;
                if(res!=null && res.getMoney() !=null){
                    // The balance is shown only when the reply and its money are non-null, with
                    // the raw value passed through appManager.formatCentsAsYuan for display.
                    merchantMoneyView.setText( appManager.formatCentsAsYuan( res.getMoney()));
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
        // Unlike the service list, a server message here is shown as a toast. Without one, only
        // request 78 gets a network-aware toast, and other failures stay silent.
        AbstractActionResponse resp = (AbstractActionResponse) data;
        if(resp != null && !TextUtils.isEmpty(resp.getResponseMessage())){
            showToast(resp.getResponseMessage());
        }else {
            if (requestCode == 78) {
                if (!NetworkUtils.isConnected()) {
                    navigator.showToast("获取服务失败，请检查网络后再试");
                } else {
                    navigator.showToast("获取服务失败");
                }
            }
        }
    }

    /**
     * 立即购买
     */
    @Event(R.id.tv_purchase)
    private void tvPurchaseOnClick(View view) {
        // The chosen purchase option. No request is sent until one is selected.
        CsValueAddedServicePurchase selectedPurchase = adapter.getSelectedPurchase();
        if (selectedPurchase == null){
            showToast("请先选择购买选项");
        }else {
            presenter.purchaseValueAddedService(selectedPurchase);
        }
    }


    /**
     * 充值去购买
     */
    @Event(R.id.tv_go_to_recharge)
    private void tvGoToRecharge(View view) {
        // No result is awaited here; the balance is fetched again in onResume when the user comes
        // back.
        navigator.startActivity(RechargeActivity.class);
    }



}
