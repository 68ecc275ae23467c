/*
 * Collects a coupon's fields from a form, checks them in a fixed order, and hands the filled
 * CsCoupon to the presenter's addCoupon. initView reads a flag and an optional coupon JSON from
 * the intent. It picks one of two condition sections by afterOrder and wires the radio groups to
 * onCheckedChanged, which only toggles sub-sections and the custom validity field. The date picker
 * sets startTime and endTime, which submitCoupon checks with the rest of the form. onSuccess
 * closes the screen after a successful add, and error responses appear as a toast or a dialog.
 */
package com.ld.merchant.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.addapp.pickers.picker.DatePicker;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ld.merchant.R;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.ui.app.d.Dialogs;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.csBean.CsCoupon;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_edit_coupon)
public class EditCouponActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The object that submitCoupon fills and sends. After initView it is never null: it is either
     * the parsed coupon or a new one.
     */
    private CsCoupon coupon;
    /**
     * Period bounds in epoch milliseconds, set from the parsed coupon or by the date picker. Null
     * means not chosen yet, which submitCoupon refuses.
     */
    private Long startTime;
    private Long endTime;

    @ViewInject(R.id.ll_get_opportunity)
    private LinearLayout llGetOpportunity;
    @ViewInject(R.id.rg_get_opportunity)
    private RadioGroup rgGetOpportunity;
    @ViewInject(R.id.et_name)
    private EditText etName;
    @ViewInject(R.id.tv_start_time)
    private TextView tvStartTime;
    @ViewInject(R.id.tv_end_time)
    private TextView tvEndTime;
    /**
     * The three preset day options. The label of the checked one, minus the day character, is
     * parsed as the number of valid days.
     */
    @ViewInject(R.id.rb1_valid_date)
    private RadioButton rbValidDate1;
    @ViewInject(R.id.rb2_valid_date)
    private RadioButton rbValidDate2;
    @ViewInject(R.id.rb3_valid_date)
    private RadioButton rbValidDate3;
    @ViewInject(R.id.rg_valid_date)
    private RadioGroup rgValidDate;
    /**
     * Typed day count, used only while no preset in rgValidDate is checked.
     */
    @ViewInject(R.id.et_custom_valid_date)
    private EditText etCustomValidDate;
    @ViewInject(R.id.et_condition_money)
    private EditText etConditionMoney;
    @ViewInject(R.id.rg_money)
    private RadioGroup rgMoney;
    @ViewInject(R.id.et_money_random_start)
    private EditText etMoneyRandomStart;
    @ViewInject(R.id.et_money_random_end)
    private EditText etMoneyRandomEnd;
    @ViewInject(R.id.ll_money_random)
    private LinearLayout llMoneyRandom;
    @ViewInject(R.id.et_money_fixed)
    private EditText etMoneyFixed;
    @ViewInject(R.id.ll_money_fixed)
    private LinearLayout llMoneyFixed;
    @ViewInject(R.id.rg_count)
    private RadioGroup rgCount;
    @ViewInject(R.id.et_count)
    private EditText etCount;
    @ViewInject(R.id.ll_count)
    private LinearLayout llCount;
    @ViewInject(R.id.ll_condition_get)
    private LinearLayout llConditionGet;
    @ViewInject(R.id.rg_condition_get)
    private RadioGroup rgConditionGet;
    @ViewInject(R.id.et_condition_get_over_money)
    private EditText etConditionGetOverMoney;
    @ViewInject(R.id.ll_condition_get_over_money)
    private LinearLayout llConditionGetOverMoney;
    /**
     * Per-user limit choice, mapped in submitCoupon to a total or a daily user get type.
     */
    @ViewInject(R.id.rg_get_number_condition)
    private RadioGroup rgGetNumberCondition;

    @Override
    protected void initView() {
        setTitleText("新建优惠券");
        // Pan instead of resize, so the focused field stays visible above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        String extra = navigator.getExtra1(getIntent());
        String json = navigator.getExtra2(getIntent());
        if (!ObjectUtils.isEmpty(extra)) {
            // Boolean.valueOf gives true only for the text true in any letter case. Any other
            // non-empty extra gives false, as does a missing one.
            afterOrder = Boolean.valueOf(extra);
        }
        coupon = JsonUtils.fromJson(json, CsCoupon.class);
        // afterOrder decides which of the two condition groups is shown and which one submitCoupon
        // requires. The other group stays unchecked and is ignored.
        if (afterOrder) {
            llConditionGet.setVisibility(View.VISIBLE);
            rgConditionGet.setOnCheckedChangeListener(this);
            llGetOpportunity.setVisibility(View.GONE);
        } else {
            llConditionGet.setVisibility(View.GONE);
            llGetOpportunity.setVisibility(View.VISIBLE);
            rgGetOpportunity.setOnCheckedChangeListener(this);
        }

        // These four groups are listened to whichever condition section is shown.
        rgValidDate.setOnCheckedChangeListener(this);
        rgMoney.setOnCheckedChangeListener(this);
        rgCount.setOnCheckedChangeListener(this);
        rgGetNumberCondition.setOnCheckedChangeListener(this);
        // Focusing the custom field clears the preset day options, so a checked id of -1 in
        // submitCoupon means the typed value is used.
        etCustomValidDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    useCustomValidDate();
                }
            }
        });

        // A parsed coupon is reused, so any field that submitCoupon does not set keeps the value
        // it arrived with. Only the name and the times are put back into the form.
        if (ObjectUtils.isEmpty(coupon)) {
            coupon = new CsCoupon();
        } else {
            etName.setText(coupon.getName());
            startTime = coupon.getStartTime();
            tvStartTime.setText(TimeUtils.millis2String(startTime));
            endTime = coupon.getEndTime();
            tvEndTime.setText(TimeUtils.millis2String(endTime));
        }
    }

    /**
     * Reads every field first, then runs the checks in order and stops at the first failure with a
     * toast. Only when all pass are the values copied into coupon and addCoupon called. The order
     * is: name, both times, end not before start, end not past, validity, use condition, amount
     * type and its values, count type and count, the afterOrder section, then the per-user limit.
     */
    private void submitCoupon() {
        String name = etName.getText().toString();

        int checkedRadioButtonId = rgValidDate.getCheckedRadioButtonId();
        String validDate = etCustomValidDate.getText().toString();

        String conditionMoney = etConditionMoney.getText().toString();

        int rgMoneyCheckedId = rgMoney.getCheckedRadioButtonId();
        String minRandomMoney = etMoneyRandomStart.getText().toString();
        String maxRandomMoney = etMoneyRandomEnd.getText().toString();
        String fixedMoney = etMoneyFixed.getText().toString();

        int rgCountCheckedId = rgCount.getCheckedRadioButtonId();
        String totalMaxCount = etCount.getText().toString();

        int rgConditionGetCheckedId = rgConditionGet.getCheckedRadioButtonId();
        String condition_get_over_money = etConditionGetOverMoney.getText().toString();

        int rgGetOpportunityCheckId = rgGetOpportunity.getCheckedRadioButtonId();

        int rgGetNumberConditionId = rgGetNumberCondition.getCheckedRadioButtonId();

        if (ObjectUtils.isEmpty(name)) {
            showToast("活动名称不能为空");
        } else if (ObjectUtils.isEmpty(startTime) || ObjectUtils.isEmpty(endTime)) {
            showToast("开始结束时间不能为空");
        } else if (endTime < startTime) {
            showToast("结束时间不能小于开始时间");
        } else if (endTime < System.currentTimeMillis()) {
            showToast("不能创建已过期的活动");
        } else if (checkedRadioButtonId == View.NO_ID && ObjectUtils.isEmpty(validDate)) {
            showToast("有效期不能为空");
        } else if (ObjectUtils.isEmpty(conditionMoney)) {
            showToast("使用条件不能为空");
        } else if (rgMoneyCheckedId == View.NO_ID) {
            showToast("请选择优惠金额");
        } else if (rgMoneyCheckedId == R.id.rb1_money_random && (ObjectUtils.isEmpty(minRandomMoney) || ObjectUtils.isEmpty(maxRandomMoney))) {
            showToast("请检查优惠金额");
        } else if (rgMoneyCheckedId == R.id.rb2_money_fixed && ObjectUtils.isEmpty(fixedMoney)) {
            showToast("请检查优惠金额");
        } else if (rgCountCheckedId == View.NO_ID) {
            showToast("请选择发放数量");
        } else if (ObjectUtils.isEmpty(totalMaxCount)) {
            showToast("请检查发放数量");
        } else {
            // afterOrder decides which condition group must have a choice. The over-money amount
            // is required only when its option is picked.
            if (afterOrder) {
                if (rgConditionGetCheckedId == View.NO_ID) {
                    showToast("请选择反赠条件");
                    return;
                } else if (rgConditionGetCheckedId == R.id.rb2_condition_get_over_money && ObjectUtils.isEmpty(condition_get_over_money)) {
                    showToast("请检查反赠条件");
                    return;
                }
            } else if (rgGetOpportunityCheckId == View.NO_ID) {
                showToast("请选择领取条件");
                return;
            }
            // The per-user limit is required in both sections.
            if (rgGetNumberConditionId == View.NO_ID) {
                showToast("请选择领取数量");
            } else {
                // Values are set one after another, so a parse error further down returns with
                // name, merchant and times already stored on coupon. The next submit overwrites
                // them.
                coupon.setName(name);
                coupon.setMerchantId(appManager.getMerchantId());
                coupon.setStartTime(startTime);
                coupon.setEndTime(endTime);
                String validDaysText = null;
                // A checked preset wins. NO_ID falls back to the custom text. Any other id leaves
                // validDaysText null, so valid days keep their previous value.
                switch (checkedRadioButtonId) {
                    case R.id.rb1_valid_date:
                        validDaysText = rbValidDate1.getText().toString();
                        break;
                    case R.id.rb2_valid_date:
                        validDaysText = rbValidDate2.getText().toString();
                        break;
                    case R.id.rb3_valid_date:
                        validDaysText = rbValidDate3.getText().toString();
                        break;
                    case View.NO_ID:
                        validDaysText = etCustomValidDate.getText().toString();
                        break;
                    default:
                        break;
                }
                try {
                    if (!ObjectUtils.isEmpty(validDaysText)) {
                        // For example, a label such as 7天 becomes 7 and then 7 valid days. Custom
                        // text like 10 passes through unchanged.
                        validDaysText = validDaysText.replace("天", "");
                        coupon.setValidDays(Integer.valueOf(validDaysText));
                    }

                    // A NumberFormatException from any conversion in this block lands in the catch
                    // below.
                    coupon.setRequiredMoney(appManager.parseCents(conditionMoney));

                    // Only the fields of the chosen amount type are written. Fields of the other
                    // type keep whatever the coupon already held.
                    if (rgMoneyCheckedId == R.id.rb1_money_random) {
                        coupon.setMoneyType(CsCoupon.MONEY_TYPE_RANDOM_MONEY);
                        coupon.setMinRandomMoney(appManager.parseCents(minRandomMoney));
                        coupon.setMaxRandomMoney(appManager.parseCents(maxRandomMoney));
                    } else if (rgMoneyCheckedId == R.id.rb2_money_fixed) {
                        coupon.setMoneyType(CsCoupon.MONEY_TYPE_FIXED_MONEY);
                        coupon.setFixedMoney(appManager.parseCents(fixedMoney));
                    }

                    // Both count types store the same number in totalMaxCount. Only the count type
                    // tells them apart.
                    if (rgCountCheckedId == R.id.rb1_total_count) {
                        coupon.setCountType(CsCoupon.COUNT_TYPE_FIXED_AMOUNT);
                        coupon.setTotalMaxCount(Integer.valueOf(totalMaxCount));
                    } else if (rgCountCheckedId == R.id.rb2_daily_count) {
                        coupon.setCountType(CsCoupon.COUNT_TYPE_FIXED_DAILY);
                        coupon.setTotalMaxCount(Integer.valueOf(totalMaxCount));
                    }
                } catch (NumberFormatException e) {
                    // Nothing is sent, and the form keeps what was typed.
                    showToast("请输入正确的数字");
                    return;
                }

                if (rgGetNumberConditionId == R.id.rb1_get_number) {
                    coupon.setUserGetType(CsCoupon.USER_TYPE_TOTAL);
                } else if (rgGetNumberConditionId == R.id.rb2_get_number) {
                    coupon.setUserGetType(CsCoupon.USER_TYPE_DAILY);
                }

                // Each submit fixes the per-user maximum at 1 and the status at valid, whatever
                // the loaded coupon held.
                coupon.setUserMaxCount(1);
                coupon.setStatus(CsCoupon.STATUS_VALID);
                // The outcome arrives in onSuccess or onFailure.
                presenter.addCoupon(coupon);
            }
        }
    }

    /**
     * Opens a wheel date picker. A pick sets startTime at the start of that day or endTime at
     * 23:59:59, so a range always covers whole days. If parseDateToMillis reads both strings in
     * the same zone, the same day for both gives an end 86,399,000 ms after the start.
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
                // The picker's strings are joined unchanged into year-month-day text. That text is
                // what parseDateToMillis receives and what the label shows.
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
                // Echoes the full date-time that was parsed.
                showToast(dateTime);
            }
        });
        picker.show();
    }

    /**
     * A zero response code means success. Only the add-coupon request then shows the message,
     * posts event value 13 and closes the screen; other request codes do nothing. A non-zero code
     * only shows the message.
     */
    @Override
    public void onSuccess(int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) data;
        if (response.getResponseCode() == 0) {
            switch (requestCode) {
                // add coupon request
                case 42:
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

    /**
     * Tapping the custom field does the same as focusing it, so a tap on a field that already has
     * focus still clears the presets.
     */
    @Event({R.id.et_custom_valid_date, R.id.btn_ok, R.id.tv_start_time, R.id.tv_end_time})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                showDatePicker(true);
                break;
            case R.id.tv_end_time:
                showDatePicker(false);
                break;
            case R.id.et_custom_valid_date:
                useCustomValidDate();
                break;
            case R.id.btn_ok:
                submitCoupon();
                break;
            default:
                break;
        }
    }

    /**
     * After clearCheck, getCheckedRadioButtonId returns NO_ID. The resulting onCheckedChanged call
     * with -1 falls into the default case.
     */
    private void useCustomValidDate() {
        etCustomValidDate.setSelected(true);
        rgValidDate.clearCheck();
        KeyboardUtils.showSoftInput(etCustomValidDate);
    }

    /**
     * One listener serves every group wired in initView, so the switch keys on the button id
     * alone. It changes visibility and focus only, never coupon.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb2_condition_get_over_money:
                llConditionGetOverMoney.setVisibility(View.VISIBLE);
                break;
            case R.id.rb1_condition_get_after_order:
                llConditionGetOverMoney.setVisibility(View.GONE);
                break;
            case R.id.rb1_money_random:
                llMoneyFixed.setVisibility(View.GONE);
                llMoneyRandom.setVisibility(View.VISIBLE);
                break;
            case R.id.rb2_money_fixed:
                llMoneyFixed.setVisibility(View.VISIBLE);
                llMoneyRandom.setVisibility(View.GONE);
                break;
            // Either count type shows the same count field.
            case R.id.rb1_total_count:
            case R.id.rb2_daily_count:
                llCount.setVisibility(View.VISIBLE);
                break;
            // Picking a preset leaves any typed custom value in place. That value is ignored
            // because a checked preset takes priority in submitCoupon.
            case R.id.rb1_valid_date:
            case R.id.rb2_valid_date:
            case R.id.rb3_valid_date:
                etCustomValidDate.clearFocus();
                etCustomValidDate.setSelected(false);
                KeyboardUtils.hideSoftInput(etCustomValidDate);
                break;
            default:
                break;
        }
    }

    /**
     * Set only in initView from the first extra, and stays false when that extra is empty or
     * missing.
     */
    boolean afterOrder = false;
}
