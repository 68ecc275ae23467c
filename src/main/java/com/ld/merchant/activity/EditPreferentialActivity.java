/*
 * Builds a promotion from up to three rows, each a full amount and a minus amount, and sends it
 * through the presenter's addActivity. initView fills the name, times and rows from JSON in the
 * first extra, or starts with one empty row. Each row is an inflated view whose tag is its
 * CsActivityItem. submitActivity reads every row's amounts back into those tags and validates the
 * list, name and times. onSuccess closes the screen after a successful add.
 */
package com.ld.merchant.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.addapp.pickers.picker.DatePicker;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ld.merchant.R;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.ui.app.d.Dialogs;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.csBean.CsActivity;
import com.ralledor.protocol.csBean.CsActivityItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_edit_preferential)
public class EditPreferentialActivity extends BaseActivity {
    @ViewInject(R.id.tv_add_item)
    TextView tvAddItem;
    @ViewInject(R.id.ll_content)
    LinearLayout llContent;
    @ViewInject(R.id.tv_start_time)
    TextView tvStartTime;
    @ViewInject(R.id.tv_end_time)
    TextView tvEndTime;
    @ViewInject(R.id.et_name)
    EditText etName;

    /**
     * Sent after submitActivity fills it. After initView it is never null.
     */
    private CsActivity csActivity;
    private Long startTime;
    private Long endTime;


    @Override
    protected void initView() {
        setTitleText("新建活动");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        csActivity = JsonUtils.fromJson(navigator.getExtra1(getIntent()), CsActivity.class);
        if (ObjectUtils.isEmpty(csActivity)) {
            csActivity = new CsActivity();
            addItemView(new CsActivityItem());
        } else {
            etName.setText(csActivity.getName());
            startTime = csActivity.getStartTime();
            tvStartTime.setText(TimeUtils.millis2String(startTime));
            endTime = csActivity.getEndTime();
            tvEndTime.setText(TimeUtils.millis2String(endTime));
            List<CsActivityItem> activityItemList = csActivity.getActivityItemList();
            // Each stored item gets its own row, carrying that same object as its tag.
            for(CsActivityItem item : activityItemList) {
                addItemView(item);
            }
        }
    }

    /**
     * Tags the row with item so that submit updates that same object, and shows both amounts
     * formatted as yuan. The add link hides once three rows exist. Example: with three rows the
     * link is gone, and deleting one leaves two and shows it again.
     */
    private void addItemView(CsActivityItem item) {
        // With attachToRoot false the row gets llContent's layout params but is added only by the
        // addView call below.
        final View v = LayoutInflater.from(this).inflate(R.layout.item_edit_activity, llContent, false);
        v.setTag(item);
        EditText etFull = (EditText) v.findViewById(R.id.et_full);
        EditText etSubtract = (EditText) v.findViewById(R.id.et_subtract);
        etFull.setText(appManager.formatCentsAsYuan(item.getFullMoney()));
        etSubtract.setText(appManager.formatCentsAsYuan(item.getMinusMoney()));
        Button del = (Button) v.findViewById(R.id.btn_del);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // A removed row also drops its item from the next submit, since submit walks only
                // the current children.
                llContent.removeView(v);
                if (llContent.getChildCount() < 3) {
                    tvAddItem.setVisibility(View.VISIBLE);
                }
            }
        });
        llContent.addView(v);

        if (llContent.getChildCount() >= 3) {
            tvAddItem.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the rows in display order, so the item list keeps the on-screen order. Any row error
     * returns before the list checks run.
     */
    private void submitActivity() {
        List<CsActivityItem> list = new ArrayList<>();
        for (int i = 0; i < llContent.getChildCount(); i++) {
            View v = llContent.getChildAt(i);
            CsActivityItem tag = (CsActivityItem) v.getTag();
            EditText etFull = (EditText) v.findViewById(R.id.et_full);
            EditText etSubtract = (EditText) v.findViewById(R.id.et_subtract);
            // Amounts are shown with formatCentsAsYuan and read back with parseCents. A row with an
            // empty result stops the whole submit.
            try {
                Integer fullMoney = appManager.parseCents(etFull.getText());
                Integer subtractMoney = appManager.parseCents(etSubtract.getText());
                if (ObjectUtils.isEmpty(fullMoney) || ObjectUtils.isEmpty(subtractMoney)) {
                    showToast("请完善满减金额信息");
                    return;
                }
                tag.setFullMoney(fullMoney);
                tag.setMinusMoney(subtractMoney);
                list.add(tag);
            } catch (NumberFormatException e) {
                // Nothing is sent, and the form keeps what was typed.
                showToast("请输入正确的数字");
                return;
            }
        }
        String name = etName.getText().toString();
        if (ObjectUtils.isEmpty(list)) {
            showToast("满减金额最少添加一个");
        } else if (list.size() > 3) {
            showToast("活动最多添加3个");
        } else if (ObjectUtils.isEmpty(name)) {
            showToast("活动名称不能为空");
        } else if (ObjectUtils.isEmpty(startTime) || ObjectUtils.isEmpty(endTime)) {
            showToast("开始结束时间不能为空");
        } else if (endTime < startTime) {
            showToast("结束时间不能小于开始时间");
        } else if (endTime < System.currentTimeMillis()) {
            showToast("不能创建已过期的活动");
        } else {
            csActivity.setName(name);
            csActivity.setMerchantId(appManager.getMerchantId());
            csActivity.setStartTime(startTime);
            csActivity.setEndTime(endTime);
            // The new list replaces any earlier one. Its entries are the same tag objects the rows
            // hold.
            csActivity.setActivityItemList(list);
            presenter.addActivity(csActivity);
        }
    }

    @Event({R.id.tv_add_item, R.id.btn_ok, R.id.tv_start_time, R.id.tv_end_time, 2131230840})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_item:
                addItemView(new CsActivityItem());
                break;
            case R.id.tv_start_time:
                showDatePicker(true);
                break;
            case R.id.tv_end_time:
                showDatePicker(false);
                break;
            case R.id.btn_ok:
                submitActivity();
                break;
            default:
                break;
        }
    }

    /**
     * A pick sets startTime at the start of the day or endTime at 23:59:59. This lets the same day
     * for both pass the order check in submitActivity.
     */
    public void showDatePicker(final boolean isStart) {
        DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(2018, 1, 1);
        picker.setRangeEnd(2028, 1, 1);
        picker.setSelectedItem(2018, 1, 1);
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                String date = year + "-" + month + "-" + day;
                String dateTime;
                if (isStart) {
                    dateTime = date + " 00:00:00";
                    startTime = appManager.parseDateToMillis(dateTime);
                    tvStartTime.setText(date);
                } else {
                    dateTime = date + " 23:59:59";
                    endTime = appManager.parseDateToMillis(dateTime);
                    tvEndTime.setText(date);
                }
                showToast(dateTime);
            }
        });
        picker.show();
    }

    /**
     * A zero response code with the add-activity request shows the message, posts event value 13
     * and closes the screen. A non-zero code only shows the message.
     */
    @Override
    public void onSuccess(int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) data;
        if (response.getResponseCode() == 0) {
            switch (requestCode) {
                // add activity request
                case 33:
                    showToast(response.getResponseMessage());
                    navigator.postEventValue(13);
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            showToast(response.getResponseMessage());
        }
    }

    /**
     * A null response or an empty message leaves only the loading dialog dismissed.
     */
    @Override
    public void onFailure(int requestCode, Object data) {
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) data;
        if (response != null) {
            if (!TextUtils.isEmpty(response.getResponseMessage())) {
                Dialogs.showMessage(this, response.getResponseMessage());
            }
        }
    }
}
