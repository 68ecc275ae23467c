/*
 * Lets a merchant edit opening hours as a list of start and end rows that every ticked weekday
 * shares, and sends the result back as one string. onCreate reads a string of the form
 * day=start-end,start-end;day=... and uses its first entry to fill the rows and every entry's key
 * to tick the day boxes. Tapping a row's start or end cell stores that cell in currentItemView and
 * opens a half-hour time picker, which writes HH:mm into the cell. Saving checks the rows,
 * rebuilds the string once per ticked day, posts it as an event and closes the screen.
 */
package com.ld.merchant.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ld.merchant.R;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.logging.LogUtils;
import com.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 编辑营业时间
 */
@ContentView(R.layout.activity_edit_available_time)
public class EditAvailableTimeActivity extends BaseActivity {
    private Calendar calendar = Calendar.getInstance();
    /**
     * Obtained in onCreate, and both row builders inflate item_available_time with it, so no row
     * can be added before onCreate has run.
     */
    private LayoutInflater inflater;
    /**
     * Holds the time rows. Saving walks its children in order, so the order of the rows decides
     * how the overlap check runs.
     */
    @ViewInject(R.id.ll_time_bg)
    LinearLayout llTimeBg;
    /**
     * Day boxes 1 to 7 in order. A box's position in weekdayCheckBoxes plus one is the day number
     * written into the result.
     */
    @ViewInject(R.id.cb_gzr_1)
    private CheckBox weekdayCheckBox1;
    @ViewInject(R.id.cb_gzr_2)
    private CheckBox weekdayCheckBox2;
    @ViewInject(R.id.cb_gzr_3)
    private CheckBox weekdayCheckBox3;
    @ViewInject(R.id.cb_gzr_4)
    private CheckBox weekdayCheckBox4;
    @ViewInject(R.id.cb_gzr_5)
    private CheckBox weekdayCheckBox5;
    @ViewInject(R.id.cb_gzr_6)
    private CheckBox weekdayCheckBox6;
    @ViewInject(R.id.cb_gzr_7)
    private CheckBox weekdayCheckBox7;

    /**
     * Built in selectWeekdays. Index i stands for day key i + 1, both when the incoming string is
     * read and when the result is saved.
     */
    private CheckBox[] weekdayCheckBoxes;
    /**
     * The start or end cell that was clicked, not the whole row. The open picker reads and writes
     * the time label inside this cell, so only one edit is tracked at a time.
     */
    private View currentItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setTitleText("修改营业时间");
        setRightMenuText("确定");
        // The expected form is, for example, 1=09:00-12:00,13:00-18:00;3=09:00-12:00. An empty
        // value gives one blank row and no ticked days.
        String availableTime = navigator.getExtra1(getIntent());
        // The rows come from the first day entry only, since every day is saved with the same
        // spans.
        showAvailableTimes(availableTime);
        selectWeekdays(availableTime);
    }

    /**
     * Checks the rows and builds the result string. Times are compared as strings, which follows
     * clock order only because the picker writes zero-padded HH:mm.
     */
    @Event(2131230968)
    private void saveAvailableTime(View view) {
        LogUtils.logFormat("llTimeBg.childCount = " + llTimeBg.getChildCount());

        // End times of the rows accepted so far. A later row that starts before any of them is
        // rejected.
        List<String> availableTimeSpanEnd = new ArrayList();
        String availableTime = "";
        for (int i = 0; i < llTimeBg.getChildCount(); i++) {
            View rowView = llTimeBg.getChildAt(i);
            TextView tv_time1 = (TextView) rowView.findViewById(R.id.rl_merchant_open_time_start_time).findViewById(R.id.tv_time1);
            TextView tv_time2 = (TextView) rowView.findViewById(R.id.rl_merchant_open_time_end_time).findViewById(R.id.tv_time2);
            String timeSpanStart = tv_time1.getText() == null ? "" : tv_time1.getText().toString();
            String timeSpanEnd = tv_time2.getText() == null ? "" : tv_time2.getText().toString();
            // A row that is still empty or still shows a placeholder label is skipped rather than
            // rejected, so a half-filled row is left out of the result.
            if (TextUtils.isEmpty(timeSpanStart) ||
                    timeSpanStart.equals("开始时间") ||
                    TextUtils.isEmpty(timeSpanEnd) ||
                    timeSpanEnd.equals("结束时间")) {
                continue;
            } else if (timeSpanStart.compareTo(timeSpanEnd) >= 0) {
                // A row such as 12:00-12:00 or 14:00-09:00 stops the save with this toast.
                navigator.showToast("结束时间必须大于开始时间");
                return;
            }
            availableTime = availableTime + timeSpanStart + "-" + timeSpanEnd + ",";
            // Each start must be at or after every earlier end. With 09:00-12:00 followed by
            // 11:00-14:00, 11:00 < 12:00 fails; 12:00-14:00 passes because equal strings compare
            // as 0.
            for (int k = 0; k < availableTimeSpanEnd.size(); k++) {
                String timeSpanEndItem = availableTimeSpanEnd.get(k);
                if (timeSpanStart.compareTo(timeSpanEndItem) < 0) {
                    navigator.showToast("营业时间必须是相邻的，不能交叉的时间段");
                    return;
                }
            }

            availableTimeSpanEnd.add(timeSpanEnd);
        }

        // Every row was skipped, so no time span was collected.
        if (availableTime.length() < 1) {
            showToast("请完善营业时间");
            return;
        }
        // Drops the trailing comma, so 09:00-12:00,13:00-18:00, becomes 09:00-12:00,13:00-18:00.
        availableTime = availableTime.substring(0, availableTime.length() - 1);
        LogUtils.logFormat("availableTime = " + availableTime);

        // Collects the ticked day numbers. Boxes 1, 3 and 5 give 1,3,5, and the trailing comma is
        // then removed.
        String weekday = "";
        for (int i = 0; i < 7; i++) {
            if (weekdayCheckBoxes[i].isChecked()) {
                weekday += (i + 1) + ",";
            }
        }
        if (StringUtils.removeLastChar(weekday) != null) {
            weekday = StringUtils.removeLastChar(weekday);
        }
        // Repeats the same span list for each day, giving
        // 1=09:00-12:00;3=09:00-12:00;5=09:00-12:00; the final semicolon is removed when the
        // result is posted.
        StringBuffer availableTimes = new StringBuffer();
        for (int i = 0; i < weekday.split(",").length; i++) {
            availableTimes.append(weekday.split(",")[i] + "=" + availableTime + ";");
        }

        // Tested after the string is built. With no day ticked, the loop above runs once over an
        // empty key, and that result is thrown away here.
        if (TextUtils.isEmpty(weekday)) {
            showToast("至少选择一个工作日");
        } else {
            // Event type 3 carries the result to whichever screen is listening, and then this
            // screen closes itself.
            EventMessage eventMessage = new EventMessage();
            eventMessage.setType(3);
            eventMessage.setMessage(StringUtils.removeLastChar(availableTimes.toString()));
            navigator.postEvent(eventMessage);
            navigator.finishActivity(EditAvailableTimeActivity.class);
        }

    }

    //显示多个时间段
    private void showAvailableTimes(String availableTime) {
        // With no incoming value, the container is cleared and one blank row is added through the
        // same method the add control uses.
        if (TextUtils.isEmpty(availableTime)) {
            llTimeBg.removeAllViews();
            addAnotherTime(null);
        } else {
            // Takes the part after = in the first day entry and splits it into start-end pairs.
            // Each pair must contain a hyphen to be read.
            String availableTimeSpans = availableTime.split(";")[0].split("=")[1];
            for (int i = 0; i < availableTimeSpans.split(",").length; i++) {
                addTimeRow(availableTimeSpans.split(",")[i].split("-")[0], availableTimeSpans.split(",")[i].split("-")[1]);
            }
        }
    }

    /**
     * Removes only the last row and will not remove the final one, so the container always keeps
     * at least one row.
     */
    @Event(2131231214)
    private void delAvailableTime(View view) {
        if (llTimeBg.getChildCount() > 1)
            llTimeBg.removeViewAt(llTimeBg.getChildCount() - 1);
        else
            navigator.showToast("至少填写一栏");
    }

    /**
     * Adds a row filled with the given times. Its click listeners match those in addAnotherTime,
     * which adds a row without setting any text.
     */
    public void addTimeRow(String timeStart, String timeEnd) {
        final View view = inflater.inflate(R.layout.item_available_time, null);
        llTimeBg.addView(view);
        view.findViewById(R.id.rl_merchant_open_time_start_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parameter shadows the inflated row, so this stores the clicked start cell,
                // the one that contains tv_time1.
                currentItemView = view;
                showTimePicker(0);
            }
        });
        ((TextView) view.findViewById(R.id.rl_merchant_open_time_start_time).findViewById(R.id.tv_time1)).setText(timeStart);
        view.findViewById(R.id.rl_merchant_open_time_end_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentItemView = v;
                showTimePicker(1);
            }
        });
        ((TextView) view.findViewById(R.id.rl_merchant_open_time_end_time).findViewById(R.id.tv_time2)).setText(timeEnd);
    }

    /**
     * Bound to a control by its numeric id, and also called directly with null from
     * showAvailableTimes. The view argument is not read.
     */
    @Event(2131231192)
    private void addAnotherTime(View view) {

        final View rowView = inflater.inflate(R.layout.item_available_time, null);
        llTimeBg.addView(rowView);
        rowView.findViewById(R.id.rl_merchant_open_time_start_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentItemView = v;
                showTimePicker(0);
            }
        });
        rowView.findViewById(R.id.rl_merchant_open_time_end_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentItemView = v;
                showTimePicker(1);
            }
        });
    }

    /**
     * Tapping a day's label flips its checkbox, so the label and the box both change the
     * selection.
     */
    @Event(value = {R.id.tv_gzr_1, R.id.tv_gzr_2, R.id.tv_gzr_3
            , R.id.tv_gzr_4, R.id.tv_gzr_5, R.id.tv_gzr_6, R.id.tv_gzr_7})
    private void gzrOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gzr_1:
                weekdayCheckBox1.setChecked(weekdayCheckBox1.isChecked() ? false : true);
                break;
            case R.id.tv_gzr_2:
                weekdayCheckBox2.setChecked(weekdayCheckBox2.isChecked() ? false : true);
                break;
            case R.id.tv_gzr_3:
                weekdayCheckBox3.setChecked(weekdayCheckBox3.isChecked() ? false : true);
                break;
            case R.id.tv_gzr_4:
                weekdayCheckBox4.setChecked(weekdayCheckBox4.isChecked() ? false : true);
                break;
            case R.id.tv_gzr_5:
                weekdayCheckBox5.setChecked(weekdayCheckBox5.isChecked() ? false : true);
                break;
            case R.id.tv_gzr_6:
                weekdayCheckBox6.setChecked(weekdayCheckBox6.isChecked() ? false : true);
                break;
            case R.id.tv_gzr_7:
                weekdayCheckBox7.setChecked(weekdayCheckBox7.isChecked() ? false : true);
                break;
        }
    }

    //工作日勾选状态
    private void selectWeekdays(String availableTime) {
        // Must run before any save, because saveAvailableTime indexes this array.
        weekdayCheckBoxes = new CheckBox[]{weekdayCheckBox1
                , weekdayCheckBox2, weekdayCheckBox3, weekdayCheckBox4, weekdayCheckBox5, weekdayCheckBox6, weekdayCheckBox7};

        // Collects the key before = in each entry. For 1=...;3=... this gives 1,3, and the
        // trailing comma is then removed.
        StringBuffer weekday = new StringBuffer();
        if (!TextUtils.isEmpty(availableTime)) {
            for (int i = 0; i < availableTime.split(";").length; i++) {
                weekday.append(availableTime.split(";")[i].split("=")[0] + ",");
            }
        }
        String weekdayList = StringUtils.removeLastChar(weekday.toString());
        if (!TextUtils.isEmpty(weekdayList)) {

            String[] weekDays = weekdayList.split(",");
            if (weekDays != null && weekDays.length > 0) {
                for (int i = 0; i < weekDays.length; i++) {
                    // Keys must be whole numbers from 1 to 7. Key 3 becomes index 2, which is
                    // weekdayCheckBox3.
                    int index = Integer.valueOf(weekDays[i]) - 1;
                    weekdayCheckBoxes[index].setChecked(true);
                }
            }
        }
    }

    /**
     * Type 0 edits the start label and type 1 the end label of the cell stored in currentItemView.
     */
    private void showTimePicker(final int type) {
        // The label's text before the picker opens, written back if the dialog is cancelled.
        final String previousTime = type == 0 ? ((TextView) currentItemView.findViewById(R.id.tv_time1)).getText().toString()
                : ((TextView) currentItemView.findViewById(R.id.tv_time2)).getText().toString();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // The picker opens at 00:00 in 24-hour mode, whatever time the label currently shows.
        TimePickerDialog timePickerDialog = new HalfHourTimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String minutes;
                // Pads hours and minutes to two digits, so 9 and 0 become 09:00. This keeps the
                // string comparisons in saveAvailableTime in clock order.
                String hours = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
                minutes = minute < 10 ? "0" + minute : "" + minute;
                if (type == 0) {
                    ((TextView) currentItemView.findViewById(R.id.tv_time1)).setText(hours + ":" + minutes);
                } else if (type == 1) {
                    ((TextView) currentItemView.findViewById(R.id.tv_time2)).setText(hours + ":" + minutes);
                }
            }
        }, 0, 0, true);
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (type == 0) {
                    ((TextView) currentItemView.findViewById(R.id.tv_time1)).setText(previousTime);
                } else if (type == 1) {
                    ((TextView) currentItemView.findViewById(R.id.tv_time2)).setText(previousTime);
                }
            }
        });
        timePickerDialog.show();

    }

    /**
     * This class subclasses TimePicker dialog in order to add custom time
     * increments, in this case, 30 minute increments.
     */

    public class HalfHourTimePickerDialog extends TimePickerDialog {

        /**
         * Set while the minute is being rewritten, so the callback that setCurrentMinute sets off
         * does not round the minute again.
         */
        private boolean adjustingMinute = false;



        /**
         * @param context    parent.
         * @param callBack   the callback.
         * @param hourOfDay  initial hour.
         * @param minute     initial minute.
         * @param is24HourView true = 24 hour mode, false = 12 hour/AM PM mode.
         */
        public HalfHourTimePickerDialog(Context context,
                                        OnTimeSetListener callBack, int hourOfDay, int minute,
                                        boolean is24HourView) {
            super(context, callBack, hourOfDay, minute, is24HourView);
        }

        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            // Rounds the raw minute and pushes it back into the picker. The rounded value is then
            // passed to the base class, so the dialog's result uses it too.
            if (!adjustingMinute) {
                minute = roundToHalfHour(minute);
                adjustingMinute = true;
                view.setCurrentMinute(minute);
                adjustingMinute = false;
            }
            super.onTimeChanged(view, hourOfDay, minute);
        }

        /**
         * For minutes 0 to 59, only 0 and 30 come out. A remainder of 1, one step forward from a
         * half-hour mark, rounds up, and any other remainder rounds down. So 1 gives 30, 31 gives
         * 60, which wraps to 0 without changing the hour, 29 gives 0, and 59 gives 30.
         */
        public int roundToHalfHour(int minute) {
            int minuteMod = minute % 30;
            if (minuteMod != 0) {
                minute = minute - minuteMod + (minute == minute - minuteMod + 1 ? 30 : 0);
                if (minute == 60) {
                    minute = 0;
                }
            }
            return minute;
        }
    }
}
