// Stand-in for AndroidPicker (not served), under the names this app calls: only the members it uses.
package cn.addapp.pickers.e;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager;

import java.util.List;

/**
 * SinglePicker: c() shows an AlertDialog with a single-choice list of the items (toString()).
 * Each tap goes to the wheel listener (index, text); OK gives the pick listener (index, item).
 */
public class c<T> {

    private final Activity activity;
    private final List<T> items;
    private int selectedIndex;
    private cn.addapp.pickers.c.b wheelListener;
    private cn.addapp.pickers.c.a_2<T> pickListener;
    private int width;

    // Style settings the callers make; only stored.
    private int textSize;
    private int selectedTextColor;
    private int unselectedTextColor;
    private boolean optionA;
    private boolean optionB;

    public c(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    /** setSelectedIndex. */
    public void b(int index) {
        selectedIndex = index;
    }

    /** setSelectedItem: selects the first equal item, if any. */
    public void a(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            selectedIndex = index;
        }
    }

    public void a(boolean value) {
        optionA = value;
    }

    public void b(boolean value) {
        optionB = value;
    }

    /** setWidth (pixels), applied to the dialog window. */
    public void c(int width) {
        this.width = width;
    }

    /** Text size; stored only. */
    public void d(int textSize) {
        this.textSize = textSize;
    }

    /** Text colour of the selected item; stored only. */
    public void f(int color) {
        selectedTextColor = color;
    }

    /** Text colour of the other items; stored only. */
    public void e(int color) {
        unselectedTextColor = color;
    }

    /** setOnSingleWheelListener. */
    public void a(cn.addapp.pickers.c.b listener) {
        wheelListener = listener;
    }

    /** setOnItemPickListener. */
    public void a(cn.addapp.pickers.c.a_2<T> listener) {
        pickListener = listener;
    }

    /** show. */
    public void c() {
        final String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        final int[] chosen = {selectedIndex >= 0 && selectedIndex < labels.length ? selectedIndex : 0};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(labels, chosen[0], (d, which) -> {
                    chosen[0] = which;
                    if (wheelListener != null) {
                        wheelListener.a(which, labels[which]);
                    }
                })
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (chosen[0] < items.size()) {
                        selectedIndex = chosen[0];
                        if (pickListener != null) {
                            pickListener.a(chosen[0], items.get(chosen[0]));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        if (width > 0 && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
