// Stand-in for AndroidPicker (not served), under the names this app calls: only the members it uses.
package cn.addapp.pickers.e;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * DatePicker (year, month, day): c() shows an AlertDialog with a DatePicker limited to the range;
 * on OK the listener gets year "yyyy", month "MM" and day "dd" (zero-padded). Months are 1-12.
 */
public class a_2 {

    /** OnYearMonthDayPickListener. */
    public interface c {
        void a(String year, String month, String day);
    }

    private final Activity activity;
    private c listener;
    private int[] rangeStart;
    private int[] rangeEnd;
    private int[] selected;

    // Settings the callers make whose effect is not visible from the calls; only stored.
    private boolean optionA;
    private boolean optionB;
    private boolean optionC;
    private int sizeA;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public void a(boolean value) {
        optionA = value;
    }

    public void b(boolean value) {
        optionB = value;
    }

    public void c(boolean value) {
        optionC = value;
    }

    public void a(int value) {
        sizeA = value;
    }

    /** setRangeStart. */
    public void a(int year, int month, int day) {
        rangeStart = new int[]{year, month, day};
    }

    /** setRangeEnd. */
    public void b(int year, int month, int day) {
        rangeEnd = new int[]{year, month, day};
    }

    /** setSelectedItem. */
    public void c(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    /** setOnDatePickListener. */
    public void a(c listener) {
        this.listener = listener;
    }

    /** show. */
    public void c() {
        final DatePicker datePicker = new DatePicker(activity);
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
                        listener.a(String.format(Locale.US, "%04d", year),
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
