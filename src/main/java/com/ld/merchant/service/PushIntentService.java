/*
 * Handles messages from the push SDK. Each payload is parsed as JSON into a PushMessage, and its
 * type picks the notification sound and the order-list tab; type 4 also prints the order. When a
 * new client id arrives, it is sent to the server through MerchantApi.
 */
package com.ld.merchant.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ld.merchant.R;
import com.ld.merchant.activity.HomeActivity;
import com.ld.merchant.activity.WmOrderListActivity;
import com.ld.merchant.request.ApiRequest;
import com.ld.merchant.request.MerchantApi;
import com.ld.merchant.storage.LocalStore;
import com.ld.merchant.vo.PushMessage;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.tiny3rd.logging.LogUtils;
import com.lib.ui.app.d.NotificationHelper;

public class PushIntentService extends GTIntentService {

    /**
     * Replaced on each new client id, so only the latest request object is kept.
     */
    protected MerchantApi pushClient;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Read on every message, so a changed setting applies from the next push on.
        int hintSoundTimes = LocalStore.getOrderHintSoundTimes();
        LogUtils.log("onReceiveMessageData -> msg = " + JsonUtils.toJson(msg));
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // Decoded with the platform default charset.
            String data = new String(payload);
            LogUtils.log("receiver payload = " + data);
            PushMessage pushMessage = JsonUtils.fromJson(data, PushMessage.class);
            LogUtils.log("receiver pushMessage = " + pushMessage);
            // Types 1 and 5 use tab 0, and types 2 to 4 use tab 1; any other type shows a plain
            // notification that targets HomeActivity.
            switch (pushMessage.getType()) {
                case 1:
                    showOrderNotification(context, hintSoundTimes, pushMessage, 0, R.raw.new_order);
                    break;
                case 2:
                    showOrderNotification(context, hintSoundTimes, pushMessage, 1, R.raw.partner_cancel);
                    break;
                case 3:
                    showOrderNotification(context, hintSoundTimes, pushMessage, 1, R.raw.partner_deliver_fail);
                    break;
                case 4:
                    showOrderNotification(context, hintSoundTimes, pushMessage, 1, R.raw.auto_accept_order);
                    // BLTService prints from the order id alone and fetches the order first.
                    BLTService.printPushTicket(context, pushMessage.getOrderId());
                    break;
                case 5:
                    showOrderNotification(context, hintSoundTimes, pushMessage, 0, R.raw.auto_accept_fail);
                    break;
                default:
                    showPushNotification(context, pushMessage, HomeActivity.class);
                    break;
            }
        }
    }

    private void showPushNotification(Context context, PushMessage pushMessage, Class<?> homeClass) {
        // Same layout as the order notifications, but it targets the given class and passes no
        // link, sound or repeat count.
        NotificationHelper.show(context,
                R.mipmap.ic_launcher,
                R.mipmap.push_small,
                pushMessage.getMessageId(),
                pushMessage.getTitle(),
                pushMessage.getMessage(),
                homeClass,
                null,
                null, null);
    }

    private void showOrderNotification(Context context, int hintSoundTimes, PushMessage pushMessage, int tabIndex, int soundRes) {
        NotificationHelper.show(context,
                R.mipmap.ic_launcher,
                R.mipmap.push_small,
                pushMessage.getMessageId(),
                pushMessage.getTitle(),
                pushMessage.getMessage(),
                WmOrderListActivity.class,
                "demoshop://merchant/order_list?oid=" + pushMessage.getOrderId()
                        + "&tabIndex=" + tabIndex,
                soundRes, hintSoundTimes);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.log("onReceiveClientId -> clientid = " + clientid);

        pushClient = new MerchantApi(new ApiRequest.RequestStateListener() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestEnd() {

            }
        }, new ApiRequest.ResponseCallback() {
            @Override
            public void onSuccess(int tag, Object result) {

            }

            @Override
            public void onFailure(int tag, Object result) {

            }
        });
        // The response is ignored, since the listeners above are empty.
        pushClient.updateClientId(clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }
}
