/*
 * Shows the merchant's delivery method as radio buttons and preselects the stored one. The title
 * depends on the merchant type. populateDeliverTypes builds the buttons, and initView then matches
 * the stored merchant's deliver type against each button's tag. Changing the selection only logs
 * the tag, and the save action only closes the screen. Responses to request 25 replace the stored
 * merchant on success and show the server's message.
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
import com.lib.tiny3rd.logging.LogUtils;
import com.lib.ui.app.d.Dialogs;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsSetDeliverTypeResponse;
import com.ralledor.protocol.csBean.CsDeliverType;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_deliver_type_management) // 选择配送活动
public class DeliverTypeForExpressManagementActivity extends BaseActivity {

    @ViewInject(R.id.rg_deliver_type)
    private RadioGroup deliverTypeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

         // getType() is compared with a boxed Short 4; that type gets the shorter title.
         if (appManager.getMerchant().getType().equals((short) 4)) {
            setTitleText("配送方式");
        } else {
            setTitleText("同城快送配送方式");
        }
        // If this is null, no button matches and none is checked.
        Byte type = LocalStore.getMerchant().getDeliverType();
        //填充可选的配送方式
        populateDeliverTypes();
        //选中当前的配送方式
        for (int i = 0; i < deliverTypeGroup.getChildCount(); i++) {
            // Tags hold Byte values, so each is parsed back from its string form to compare with
            // the stored Byte. For example, tag 1 matches a stored type of 1.
            RadioButton radioButton = (RadioButton) deliverTypeGroup.getChildAt(i);
            if (Byte.valueOf(radioButton.getTag().toString()).equals(type)) {
                radioButton.setChecked(true);
                // Stops at the first match so only one button is checked.
                break;
            }

        }

        deliverTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Selection changes are only logged; nothing is saved here.
                LogUtils.logFormat(findViewById(checkedId).getTag().toString());
            }
        });


    }

    /**
     * Clears the copy read from LocalStore (the stored list stays) and refills it with a single
     * entry of value 1. Each value becomes both the id and the tag of a radio button.
     */
    private void populateDeliverTypes() {
        List<CsDeliverType> typeArrayList = LocalStore.getDeliverTypes();
        if (typeArrayList == null) {
            navigator.showToast("获取配送方式失败，请重新打开app再试～");
        } else {
            typeArrayList.clear();
            CsDeliverType csDeliverType = new CsDeliverType();
            csDeliverType.setName("商家配送");
            csDeliverType.setValue((byte) 1);
            typeArrayList.add(csDeliverType);
            // Each button is full width, with a 45dp height converted to pixels.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45));
            for (int i = 0; i < typeArrayList.size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                // Using the value as the view id lets the checked-change listener find the button
                // through checkedId.
                radioButton.setId(typeArrayList.get(i).getValue());
                radioButton.setTag(typeArrayList.get(i).getValue());
                radioButton.setText(typeArrayList.get(i).getName());
                deliverTypeGroup.addView(radioButton, layoutParams);
            }
        }

    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        switch (requestCode) {
            case 25: {
                loadingDialog.dismiss();
                CsSetDeliverTypeResponse response = (CsSetDeliverTypeResponse) result;
                // Only a zero code replaces the stored merchant with the one in the response; the
                // message is shown for any code.
                if (response.getResponseCode() == 0) {
                    LocalStore.setMerchant(response.getCsMerchant());
                }
                if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                    Dialogs.showMessage(this, response.getResponseMessage());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        super.onFailure(requestCode, result);
        // The loading dialog is dismissed for every request, but a message is shown only for
        // 25.
        loadingDialog.dismiss();
        switch (requestCode) {
            case 25: {
                AbstractActionResponse response = (AbstractActionResponse) result;
                if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                    Dialogs.showMessage(this, response.getResponseMessage());
                }
                break;
            }
            default:
                break;
        }
    }

    @Event(value = {R.id.tv_save})
    private void tvSaveOnClick(View view) {
        // Saving sends no request; it only closes the screen.
        this.finish();
    }
}
