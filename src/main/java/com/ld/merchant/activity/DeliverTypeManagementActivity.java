/*
 * Lets the merchant pick a delivery type from the cached list and send it to the server. Radio
 * buttons are built from LocalStore's delivery types, and the one matching the merchant's current
 * type is checked. The save action sends the checked button's tag value through
 * presenter.setDeliverType. Request code 25 reports the outcome.
 */
package com.ld.merchant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ld.merchant.R;
import com.ld.merchant.storage.LocalStore;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsSetDeliverTypeResponse;
import com.ralledor.protocol.csBean.CsDeliverType;
import com.lib.tiny3rd.logging.LogUtils;
import com.lib.ui.app.d.Dialogs;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_deliver_type_management)
public class DeliverTypeManagementActivity extends com.ld.merchant.activity.BaseActivity {
    @ViewInject(R.id.rg_deliver_type)
    private RadioGroup deliverTypeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleText("配送方式");

        Byte merchatDeliverType = LocalStore.getMerchant().getDeliverType();

        // 初始化单选盒
        initRadioButtons();

        // Each button's tag holds its type value and must parse as a byte: a button tagged 2 is
        // checked when the merchant's type is 2, and a null merchant type checks nothing. This
        // runs before the listener is attached.
        for (int i = 0; i < deliverTypeGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) deliverTypeGroup.getChildAt(i);
            if (Byte.valueOf(rb.getTag().toString()).equals(merchatDeliverType)) {
                rb.setChecked(true);
                break;
            }
        }

        // The listener only logs the checked tag; nothing is sent until save is tapped.
        deliverTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.logFormat(findViewById(checkedId).getTag().toString());
            }
        });
    }

    private void initRadioButtons() {

        List<CsDeliverType> deliverTypes = LocalStore.getDeliverTypes();
        if (deliverTypes == null) {
            navigator.showToast("获取配送方式失败，请重新打开app再试～");
        } else {

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45.0F));
            for (int i = 0; i < deliverTypes.size(); i++) {
                RadioButton rb = new RadioButton(this);
                // The button id is the type value as a byte, so getCheckedRadioButtonId in
                // tvSaveOnClick returns that value. The tag keeps the value for parsing.
                rb.setId(deliverTypes.get(i).getValue().byteValue());
                rb.setTag(deliverTypes.get(i).getValue());
                rb.setText(deliverTypes.get(i).getName());
                deliverTypeGroup.addView(rb, params);
            }
        }

    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        if (requestCode == 25) {
            // The loading dialog shown by tvSaveOnClick is closed first. A response code other
            // than 0 leaves the cached merchant unchanged, and the server's message is shown in
            // either case when present.
            loadingDialog.dismiss();
            CsSetDeliverTypeResponse response = (CsSetDeliverTypeResponse) result;
            if (response.getResponseCode() == 0) {
                // 重置缓存数据，达到联动
                LocalStore.setMerchant(response.getCsMerchant());
            }

            if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                Dialogs.showMessage(DeliverTypeManagementActivity.this, response.getResponseMessage());
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        super.onFailure(requestCode, result);
        loadingDialog.dismiss();
        if (requestCode == 25) {
            AbstractActionResponse response = ((AbstractActionResponse) result);

            if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                Dialogs.showMessage(DeliverTypeManagementActivity.this, response.getResponseMessage());
            }
        }
    }

    @Event(R.id.tv_save)
    private void tvSaveOnClick(View view) {
        int radioButtonId = deliverTypeGroup.getCheckedRadioButtonId();
        View rb = findViewById(radioButtonId);
        // With no type checked there is nothing to send.
        if (rb == null) {
            navigator.showToast("请选择配送方式");
            return;
        }
        // The loading dialog stays up until onSuccess or onFailure dismisses it.
        showLoading("正在设置配送方式");
        Byte deliverType = Byte.valueOf(rb.getTag().toString());
        presenter.setDeliverType(null, deliverType.byteValue());
    }
}
