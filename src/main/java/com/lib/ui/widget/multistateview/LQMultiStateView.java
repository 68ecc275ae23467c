/*
 * Switches a container between its content and four other state layouts (loading, empty, fail and
 * network fail), and keeps loading on screen for a minimum time. The constructor registers one
 * layout per non-content state, taken from XML attributes or built-in layouts. Every show method
 * goes through setViewState, which postpones a change away from loading by posting
 * restoreRunnable. setViewState also registers the view as its own inflate listener, so a retry
 * button in an inflated state layout forwards clicks to the OnRetryListener. updateHintText fills
 * hint and button text from the configured strings, and detaching the view cancels any postponed
 * change.
 */
package com.lib.ui.widget.multistateview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lib.ui.R;

public class LQMultiStateView extends BaseMultiStateView implements BaseMultiStateView.OnInflateListener {
    private static final String TAG = LQMultiStateView.class.getSimpleName();

    /**
     * Layout resource for each non-content state, with -1 meaning none; the constructor overwrites
     * all four with built-in layouts before it reads XML.
     */
    private int emptyLayoutId = -1;
    private int loadingLayoutId = -1;
    private int failLayoutId = -1;
    private int netFailLayoutId = -1;

    /**
     * Texts copied into the state layouts by updateHintText; a null or empty value leaves the
     * layout's own text.
     */
    private String emptyText;
    private String loadingText;
    private String failText;
    private String failButtonText;
    private String netFailText;
    private String netFailButtonText;
    private OnRetryListener retryListener;
    /**
     * State applied when the postponed change runs; reset to STATE_CONTENT afterwards.
     */
    private int pendingViewState = STATE_CONTENT;
    /**
     * Wall-clock time in ms when loading was last entered; set back to -1 after a postponed change
     * has run.
     */
    private long lastLoadingTime = -1;
    // Applies a state change that was postponed so the loading view stays visible for a minimum time
    private final Runnable restoreRunnable = new Runnable() {
        public void run() {
            // Goes through this class's setViewState. At least 100 ms have passed since
            // lastLoadingTime by now, so it takes the immediate branch instead of postponing
            // again.
            LQMultiStateView.this.setViewState(LQMultiStateView.this.pendingViewState);
            LQMultiStateView.this.lastLoadingTime = -1;
            LQMultiStateView.this.pendingViewState = STATE_CONTENT;
        }
    };

    public LQMultiStateView(Context context) {
        this(context, null);
    }

    public LQMultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LQMultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.emptyLayoutId = R.layout.layout_status_empty;
        this.loadingLayoutId = R.layout.layout_status_loading;
        this.failLayoutId = R.layout.layout_status_fail;
        this.netFailLayoutId = R.layout.layout_status_net_fail;
        // An XML attribute, when set, replaces the built-in layout for its state; otherwise
        // getResourceId falls back to the built-in id.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.msv_SimpleMultiStateView);
        int emptyId = a.getResourceId(R.styleable.msv_SimpleMultiStateView_msv_emptyView, this.emptyLayoutId);
        int loadingId = a.getResourceId(R.styleable.msv_SimpleMultiStateView_msv_loadingView, this.loadingLayoutId);
        int failId = a.getResourceId(R.styleable.msv_SimpleMultiStateView_msv_failView, this.failLayoutId);
        int netFailId = a.getResourceId(R.styleable.msv_SimpleMultiStateView_msv_netFailView, this.netFailLayoutId);
        // State codes match the show methods: 10003 empty, 10004 fail, 10005 net fail, 10002
        // loading.
        if (emptyId != -1) {
            this.setInflatedLayout(10003, emptyId);
        }

        if (failId != -1) {
            this.setInflatedLayout(10004, failId);
        }

        if (netFailId != -1) {
            this.setInflatedLayout(10005, netFailId);
        }

        if (loadingId != -1) {
            this.setInflatedLayout(10002, loadingId);
        }

        // The TypedArray goes back to the framework's pool and must not be read after this.
        a.recycle();
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a postponed state change so it cannot run on a detached view.
        this.removeCallbacks(this.restoreRunnable);
    }

    public void setViewState(int state) {
        // Registers this view as inflate listener on the first state change and keeps any listener
        // the caller set earlier.
        if (this.getOnInflateListener() == null) {
            this.setOnInflateListener(this);
        }

        // Leaving loading less than 100 ms after it started is postponed by a full 100 ms, not the
        // remainder. Loading at t=0 and content at t=30 shows content at t=130. Only the latest
        // requested state is kept: a newer request drops the change postponed before it.
        this.removeCallbacks(this.restoreRunnable);
        // Only a change away from loading is throttled; entering loading records its start time
        // instead.
        if (this.getViewState() == 10002 && state != 10002) {
            // If lastLoadingTime is still -1 the difference is huge, so the change applies at
            // once. A postponed change leaves the base state on loading, so a later request is
            // measured from the same start: loading at 0, content at 30 (postponed) and fail at
            // 120 show fail at once and drop the content change.
            if (System.currentTimeMillis() - this.lastLoadingTime < 100L) {
                this.pendingViewState = state;
                this.postDelayed(this.restoreRunnable, 100L);
            } else {
                super.setViewState(state);
            }
        } else {
            if (state == 10002) {
                // Re-entering loading while already loading also resets the start time, which
                // extends the minimum window.
                this.lastLoadingTime = System.currentTimeMillis();
            }

            super.setViewState(state);
        }

    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    /**
     * Runs as the inflate listener set in setViewState. The listener field is read at click time,
     * so setOnRetryListener still works after the layout was inflated, and viewState tells the
     * callback which state's button was pressed.
     */
    public void onInflate(final int viewState, View view) {
        Button retryBn = (Button)view.findViewById(R.id.btn_retry);
        // Layouts without a btn_retry view get no click handler.
        if (!ObjectUtils.isEmpty(retryBn)) {
            retryBn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (LQMultiStateView.this.retryListener != null) {
                        LQMultiStateView.this.retryListener.onRetry(viewState, (Button)v);
                    }

                }
            });
        }

    }

    protected void updateHintText(int viewState, View view) {
        TextView hintView = (TextView)view.findViewById(R.id.tv_hint);
        Button retryButton = (Button)view.findViewById(R.id.btn_retry);
        // States without a case, such as STATE_CONTENT, leave both views untouched; only the fail
        // and net-fail cases write the retry button.
        switch(viewState) {
            case 10002:
                if (!ObjectUtils.isEmpty(hintView) && !ObjectUtils.isEmpty(this.loadingText)) {
                    hintView.setText(this.loadingText);
                }
                break;
            case 10003:
                if (!ObjectUtils.isEmpty(hintView) && !ObjectUtils.isEmpty(this.emptyText)) {
                    hintView.setText(this.emptyText);
                }
                break;
            case 10004:
                if (!ObjectUtils.isEmpty(hintView) && !ObjectUtils.isEmpty(this.failText)) {
                    hintView.setText(this.failText);
                }

                if (!ObjectUtils.isEmpty(retryButton) && !ObjectUtils.isEmpty(this.failButtonText)) {
                    retryButton.setText(this.failButtonText);
                }
                break;
            case 10005:
                if (!ObjectUtils.isEmpty(hintView) && !ObjectUtils.isEmpty(this.netFailText)) {
                    hintView.setText(this.netFailText);
                }

                if (!ObjectUtils.isEmpty(retryButton) && !ObjectUtils.isEmpty(this.netFailButtonText)) {
                    retryButton.setText(this.netFailButtonText);
                }
        }

    }

    public void setInflatedLayout(int viewState, int layoutResId) {
        super.setInflatedLayout(viewState, layoutResId);
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    /**
     * Sets both fail-state texts together; passing null for either keeps that view's layout text.
     */
    public void setFailTexts(String failText, String retryText) {
        this.failText = failText;
        this.failButtonText = retryText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void showEmpty() {
        this.setViewState(10003);
    }

    public void showFail() {
        this.setViewState(10004);
    }

    public void showNetFail() {
        this.setViewState(10005);
    }

    public void showLoading() {
        this.setViewState(10002);
    }

    public void showContent() {
        this.setViewState(STATE_CONTENT);
    }

    /**
     * Switches to the net-fail state and returns true only when NetworkUtils.isConnected reports
     * no connection; otherwise it leaves the current state as it is and returns false.
     */
    public boolean showNetFailIfDisconnected() {
        boolean isDisconnected = false;
        if (!NetworkUtils.isConnected()) {
            this.showNetFail();
            isDisconnected = true;
        }

        return isDisconnected;
    }

    /**
     * Callback that receives the state whose retry button was clicked, together with the button
     * itself.
     */
    public interface OnRetryListener {
        void onRetry(int viewState, Button retryButton);
    }
}
