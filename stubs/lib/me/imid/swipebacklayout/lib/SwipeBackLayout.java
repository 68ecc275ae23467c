// Stand-in for SwipeBackLayout (not served in a usable version): only the members this app calls.
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout that holds the activity's content and stores the swipe settings. It does no
 * gesture tracking: the settings are kept, nothing finishes the activity on a drag.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;

    private int edgeSize;
    private int trackingEdges = EDGE_LEFT;
    private boolean enableGesture = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        trackingEdges = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }
}
