package com.lib.ui.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * A single-line text that scrolls as a marquee without needing the focus.
 */
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
