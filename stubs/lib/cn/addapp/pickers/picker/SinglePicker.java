// Stand-in for AndroidPicker (not served): only the members this app uses.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;

import java.util.List;

/**
 * show() opens an AlertDialog with a single-choice list of the items (toString()).
 * Each tap goes to the wheel listener (index, text); OK gives the pick listener (index, item).
 */
public class SinglePicker<T> {

    private final Activity activity;
    private final List<T> items;
    private int selectedIndex;
    private OnSingleWheelListener wheelListener;
    private OnItemPickListener<T> pickListener;
    private int width;

    // Style settings the callers make; only stored.
    private int textSize;
    private int selectedTextColor;
    private int unselectedTextColor;
    private boolean canLoop;
    private boolean wheelModeEnable;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** Selects the first equal item, if any. */
    public void setSelectedItem(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            selectedIndex = index;
        }
    }

    public void setCanLoop(boolean value) {
        canLoop = value;
    }

    public void setWheelModeEnable(boolean value) {
        wheelModeEnable = value;
    }

    /** Pixels, applied to the dialog window. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** Text size; stored only. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** Text colour of the selected item; stored only. */
    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    /** Text colour of the other items; stored only. */
    public void setUnSelectedTextColor(int color) {
        unselectedTextColor = color;
    }

    public void setOnSingleWheelListener(OnSingleWheelListener listener) {
        wheelListener = listener;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        pickListener = listener;
    }

    public void show() {
        final String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        final int[] chosen = {selectedIndex >= 0 && selectedIndex < labels.length ? selectedIndex : 0};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(labels, chosen[0], (d, which) -> {
                    chosen[0] = which;
                    if (wheelListener != null) {
                        wheelListener.onWheeled(which, labels[which]);
                    }
                })
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (chosen[0] < items.size()) {
                        selectedIndex = chosen[0];
                        if (pickListener != null) {
                            pickListener.onItemPicked(chosen[0], items.get(chosen[0]));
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
