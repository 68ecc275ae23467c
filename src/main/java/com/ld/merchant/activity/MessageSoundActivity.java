/*
 * Lets the user pick one of three order-alert sound settings, stored in LocalStore as an order
 * hint sound count: -1 for none, 1 for short and 3 for long. The stored value selects the matching
 * option on display, and each click both marks its option and saves the value at once.
 */
package com.ld.merchant.activity;

import android.view.View;
import android.widget.TextView;

import com.ld.merchant.R;
import com.ld.merchant.storage.LocalStore;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_sound)
public class MessageSoundActivity extends BaseActivity {

    @ViewInject(R.id.tv_long_alarm)
    TextView longAlarmView;
    @ViewInject(R.id.tv_short_alarm)
    TextView shortAlarmView;
    @ViewInject(R.id.tv_no_alarm)
    TextView noAlarmView;

    @Override
    protected void initView() {
        setTitleText("消息提示音设置");
        int soundType = LocalStore.getOrderHintSoundTimes();
        // A stored value other than -1, 1 or 3 leaves all three options unselected.
        if (soundType == -1) {
            selectOption(noAlarmView);
        } else if (soundType == 1) {
            selectOption(shortAlarmView);
        } else if (soundType == 3) {
            selectOption(longAlarmView);
        }
    }

    /**
     * Clears all three first so exactly one option ends up selected.
     */
    private void selectOption(View view) {
        noAlarmView.setSelected(false);
        shortAlarmView.setSelected(false);
        longAlarmView.setSelected(false);
        view.setSelected(true);
    }

    @Event({R.id.tv_long_alarm, R.id.tv_no_alarm, R.id.tv_short_alarm})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_long_alarm:
                selectOption(longAlarmView);
                LocalStore.setOrderHintSoundTimes(3);
                break;
            case R.id.tv_no_alarm:
                selectOption(noAlarmView);
                LocalStore.setOrderHintSoundTimes(-1);
                break;
            case R.id.tv_short_alarm:
                selectOption(shortAlarmView);
                LocalStore.setOrderHintSoundTimes(1);
                break;
        }
    }
}
