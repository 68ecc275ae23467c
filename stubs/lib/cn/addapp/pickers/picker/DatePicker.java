// Stand-in for AndroidPicker (not served): only the members this app uses.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day: show() opens an AlertDialog with a DatePicker limited to the range;
 * on OK the listener gets year "yyyy", month "MM" and day "dd" (zero-padded). Months are 1-12.
 */
public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private OnYearMonthDayPickListener listener;
    private int[] rangeStart;
    private int[] rangeEnd;
    private int[] selected;

    // Settings the callers make; only stored.
    private boolean canLoop;
    private boolean wheelModeEnable;
    private boolean weightEnable;
    private int topPadding;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setCanLoop(boolean value) {
        canLoop = value;
    }

    public void setWheelModeEnable(boolean value) {
        wheelModeEnable = value;
    }

    public void setWeightEnable(boolean value) {
        weightEnable = value;
    }

    public void setTopPadding(int value) {
        topPadding = value;
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike AndroidPicker, which draws its own scrolling wheels, this stub shows the platform
     * DatePicker in an AlertDialog, so the loop, wheel-mode, weight and padding settings stored
     * above change nothing on screen.
     */
    public void show() {
        final android.widget.DatePicker datePicker = new android.widget.DatePicker(activity);
        if (rangeStart != null) {
            datePicker.setMinDate(millis(rangeStart));
        }
        if (rangeEnd != null) {
            datePicker.setMaxDate(millis(rangeEnd));
        }
        if (selected != null) {
            datePicker.updateDate(selected[0], selected[1] - 1, selected[2]);
        }
        new AlertDialog.Builder(activity)
                .setView(datePicker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int year = datePicker.getYear();
                    int month = datePicker.getMonth() + 1;
                    int day = datePicker.getDayOfMonth();
                    selected = new int[]{year, month, day};
                    if (listener != null) {
                        listener.onDatePicked(String.format(Locale.US, "%04d", year),
                                String.format(Locale.US, "%02d", month),
                                String.format(Locale.US, "%02d", day));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static long millis(int[] date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date[0], date[1] - 1, date[2]);
        return calendar.getTimeInMillis();
    }
}
