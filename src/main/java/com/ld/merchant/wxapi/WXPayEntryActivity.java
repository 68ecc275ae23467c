/*
 * Shows the outcome of a payment to the user and reports it to the rest of the app. Each intent,
 * whether it starts the activity or arrives later, is handed to api.a with this activity as the
 * second argument. The two overridden a methods log what they receive. The one taking a
 * com.h.b.b.d.b value picks its branch from the static payStatus and from resp.a.
 */
package com.ld.merchant.wxapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.h.b.b.h.a_2;
import com.h.b.b.h.d;
import com.ld.merchant.R;
import com.ld.merchant.activity.BaseActivity;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.logging.LogUtils;

import org.xutils.view.annotation.ContentView;

/**
 * 微信支付回调
 *
 */
@ContentView(R.layout.activity_pay_result)
public class WXPayEntryActivity extends BaseActivity implements
        com.h.b.b.h.b {

    private a_2 api;
    public static String resultTitle;
    public static byte payStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("支付结果");
        api = d.a(this, "YOUR_WECHAT_APP_ID");
        api.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // first started the activity.
        setIntent(intent);
        api.a(intent, this);
    }

    // 支付回调
    @Override
    public void a(com.h.b.b.d.a_2 arg0) {
        LogUtils.log("onPayStart, errCode = " + arg0.toString());
    }

    //支付回调
    @Override
    public void a(com.h.b.b.d.b resp) {
        LogUtils.log("onPayFinish, errCode = " + resp.a);
        // payStatus is static, so every instance shares it and it keeps whatever value was last
        // assigned. Status 0 gets the full result handling, 4 closes the screen at once with no
        // dialog or event, and any other value does nothing.
        switch (payStatus) {
            case 0:
                // Only resp.a equal to 0 counts as success. Any other value takes the failure
                // branch, which posts the same type 12 event with code 0 instead of 1.
                if (resp.a == 0) {
                    EventMessage eventmsg = new EventMessage();
                    eventmsg.setType(12);
                    eventmsg.setCode(1);
                    navigator.postEvent(eventmsg);
                    new AlertDialog.Builder(this)
                            .setTitle("支付成功!")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).create()
                            .show();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("支付失败!")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).create()
                            .show();
                    EventMessage eventmsg = new EventMessage();
                    eventmsg.setType(12);
                    eventmsg.setCode(0);
                    navigator.postEvent(eventmsg);
                }
                break;
            case 4:
                finish();
                break;
            default:
                break;
        }
    }
}
