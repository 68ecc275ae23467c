/*
 * Shows the merchant's delivery type and account balance and links to the delivery-type and
 * recharge screens. initView reads the delivery type name once from the cached merchant and
 * delivery types. The balance is requested again on every resume and shown when request code 37
 * succeeds.
 */
package com.ld.merchant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ld.merchant.R;
import com.ld.merchant.storage.LocalStore;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetMerchantMoneyResponse;
import com.ralledor.protocol.CsSetDeliverTypeResponse;
import com.ralledor.protocol.csBean.CsMerchant;
import com.lib.ui.app.d.Dialogs;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_deliver_management)
public class DeliverManagementActivity extends com.ld.merchant.activity.BaseActivity {

    @ViewInject(R.id.tv_release_money)
    private TextView releaseMoneyText;

    @ViewInject(R.id.tv_deliver_type)
    private TextView deliverTypeText;

    @ViewInject(R.id.tv_recharge_tip)
    private TextView rechargeTipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleText("配送管理");

        // Without cached delivery types the screen only shows a toast and leaves the type text and
        // recharge tip as laid out.
        if (LocalStore.getDeliverTypes() == null) {
            navigator.showToast("获取配送方式失败，请重新打开app再试～");
        } else {
            String merchatDeliverName = MerchantHelper.getInstance().getDeliverTypeName(LocalStore.getMerchant().getDeliverType().byteValue());
            deliverTypeText.setText("配送方式：" + merchatDeliverName);

            CsMerchant merchant = LocalStore.getMerchant();
            // The recharge tip appears only when the merchant's parentId2 equals its own id.
            // llReleaseMoneyOnClick uses the same test before opening the recharge screen, so for
            // other merchants tapping the balance row does nothing.
            if (merchant.getParentId2() != null && merchant.getParentId2().equals(merchant.getId())) {
                rechargeTipText.setVisibility(View.VISIBLE);
            } else {
                rechargeTipText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on each resume refreshes the balance after returning from another screen such
        // as recharge.
        presenter.getMerchantMoney();
    }

    @Event(R.id.ll_release_money)
    private void llReleaseMoneyOnClick(View view) {
        CsMerchant merchant = LocalStore.getMerchant();

        if (merchant.getParentId2() != null && merchant.getParentId2().equals(merchant.getId())) {
            navigator.startActivity(RechargeActivity.class);
        }
    }

    @Event(R.id.ll_deliver_type)
    private void llDeliverTypeOnClick(View view) {
        navigator.startActivity(DeliverTypeManagementActivity.class);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // Request code 25 stores the returned merchant in LocalStore when the response code is 0
        // and shows any server message. Code 37 shows the balance text only when money is present.
        if (requestCode == 25) {

            loadingDialog.dismiss();
            CsSetDeliverTypeResponse response = (CsSetDeliverTypeResponse) result;
            if (response.getResponseCode() == 0) {
                LocalStore.setMerchant(response.getCsMerchant());
            }

            if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                Dialogs.showMessage(DeliverManagementActivity.this, response.getResponseMessage());
            }
        } else if (requestCode == 37) {
            CsGetMerchantMoneyResponse response = ((CsGetMerchantMoneyResponse) result);
            if (response != null && response.getMoney() != null) {
                releaseMoneyText.setText("账户余额：" + appManager.formatCentsAsYuan(response.getMoney()) + "元");
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        super.onFailure(requestCode, result);
        // The loading dialog is dismissed for any failed request, but only code 25 shows the
        // server's message.
        loadingDialog.dismiss();
        if (requestCode == 25) {
            AbstractActionResponse response = ((AbstractActionResponse) result);
            if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                Dialogs.showMessage(DeliverManagementActivity.this, response.getResponseMessage());
            }
        }
    }

}
