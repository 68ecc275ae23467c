/*
 * Switches a frame between its content and per-state layouts. layouts maps a state to a layout
 * resource, and stateViews caches the view inflated for it. setViewState inflates a state's view
 * on first use, adds it as a child, then shows exactly one thing: either that view or every child
 * that is not a state view. setInflatedLayout can swap a state's layout, dropping the cached view
 * so the next show inflates the new one.
 */
package com.lib.ui.widget.multistateview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose own children are the content (state 10001). Each other state shows one layout,
 * inflated the first time that state is shown, in place of the content.
 */
public class BaseMultiStateView extends FrameLayout {
    public static final int STATE_CONTENT = 10001;

    public interface OnInflateListener {
        void onInflate(int viewState, View view);
    }

    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<View> stateViews = new SparseArray<>();
    private int viewState = STATE_CONTENT;
    private OnInflateListener onInflateListener;

    public BaseMultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * If this state's view is on screen, it is removed and not replaced until setViewState runs
     * again.
     */
    public void setInflatedLayout(int viewState, int layoutResId) {
        layouts.put(viewState, layoutResId);
        View old = stateViews.get(viewState);
        if (old != null) {
            removeView(old);
            stateViews.remove(viewState);
        }
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        viewState = state;
        View shown = null;
        // A state with no registered layout leaves shown null, so the content is shown while
        // viewState still records that state.
        if (state != STATE_CONTENT && layouts.indexOfKey(state) >= 0) {
            shown = stateViews.get(state);
            if (shown == null) {
                // The view is inflated without attaching, then added with addView, which puts it
                // last among the children.
                shown = LayoutInflater.from(getContext()).inflate(layouts.get(state), this, false);
                stateViews.put(state, shown);
                addView(shown);
                // The listener hears only the first inflation of a state. updateHintText runs on
                // every show.
                if (onInflateListener != null) {
                    onInflateListener.onInflate(state, shown);
                }
            }
            updateHintText(state, shown);
        }
        // Children not found in stateViews count as content. For example, with a content child and
        // a loading view, showing loading hides the content, and showing STATE_CONTENT hides
        // loading.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStateView = stateViews.indexOfValue(child) >= 0;
            boolean visible = shown == null ? !isStateView : child == shown;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Called each time a state's layout is shown, so subclasses can put their texts in it.
     */
    protected void updateHintText(int viewState, View view) {
    }

    public OnInflateListener getOnInflateListener() {
        return onInflateListener;
    }

    public void setOnInflateListener(OnInflateListener listener) {
        onInflateListener = listener;
    }
}
