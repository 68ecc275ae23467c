/*
 * Lifecycle base for the app's screens. onCreate lets TakePhoto restore its state before the
 * framework call, then adds the activity to the shared ActivityStack, builds the navigator and
 * loading dialog, injects views, registers with the event bus and attaches swipe-back. onDestroy
 * undoes the stack and bus registrations. Saved state and activity results go to TakePhoto before
 * the superclass. For permissions, TakePhoto calls invoke, which parks a request in pendingParam
 * when the answer is WAIT, and onRequestPermissionsResult later hands that parked request back to
 * PermissionManager.
 */
package com.lib.ui.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lib.log.LogConfig;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.app.d.ActivityNavigator;
import com.lib.ui.app.d.ActivityStack;
import com.lib.ui.app.d.LoadingDialog;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.x;

/**
 * Base activity that wires up swipe-back, TakePhoto, the event bus, the activity stack and
 * analytics. Subclasses override the take* callbacks and onEvent.
 */
public class BaseActivity extends AppCompatActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Stays null until initSwipeBack runs, which is why onPostCreate and findViewById check it
     * before use.
     */
    private SwipeBackActivityHelper swipeHelper;
    private SwipeBackLayout swipeLayout;

    /**
     * Holds the last request that PermissionManager answered with WAIT until the permission result
     * arrives. A later WAIT overwrites it.
     */
    private InvokeParam pendingParam;
    private TakePhoto takePhoto;
    protected LoadingDialog loadingDialog;
    protected ActivityNavigator navigator;

    /**
     * The helper must exist before getSwipeBackLayout is called, because that method reads
     * swipeHelper directly. Only the left edge, with an edge size of 100, starts a swipe.
     */
    protected void initSwipeBack() {
        swipeHelper = new SwipeBackActivityHelper(this);
        swipeHelper.onActivityCreate();
        swipeLayout = getSwipeBackLayout();
        swipeLayout.setEdgeSize(100);
        swipeLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This first call creates the TakePhoto proxy lazily and restores its saved state before
        // the framework's onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        navigator = new ActivityNavigator(this);
        loadingDialog = new LoadingDialog(this);
        // xUtils injection sets up the content and fields that the subclass declares through
        // annotations.
        x.view().inject(this);
        EventBusHelper.register(this);
        // Subclasses may override initSwipeBack. onPostCreate then finishes the swipe setup only
        // if swipeHelper was set.
        initSwipeBack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Skipped when an overriding initSwipeBack never created the helper.
        if (swipeHelper != null) {
            swipeHelper.onPostCreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics follows the foreground activity: its page starts on resume and ends on pause.
        LogConfig.onPageStart(this.getClass().getSimpleName());
        LogConfig.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogConfig.onPageEnd(this.getClass().getSimpleName());
        LogConfig.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any loading dialog still showing when the screen stops. A later showLoading
        // reuses the same LoadingDialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This keeps ActivityStack from holding destroyed screens, and it pairs with the push and
        // register calls in onCreate.
        ActivityStack.getInstance().remove(this);
        EventBusHelper.unregister(this);
    }

    /***
     * 事件接收方法
     */
    @Subscribe
    public void onEvent(EventMessage event) {

    }

    protected void disableSwipeGesture() {
        setSwipeGestureEnabled(false);
    }

    @Override
    public View findViewById(int id) {
        // When the normal lookup finds nothing, the lookup falls back to the swipe helper's view
        // tree. Views that live inside the swipe-back layout are still found that way.
        View v = super.findViewById(id);
        if (v == null && swipeHelper != null)
            return swipeHelper.findViewById(id);
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        // Throws if called before initSwipeBack, since swipeHelper is still null then.
        return swipeHelper.getSwipeBackLayout();
    }

    public void showToast(String text) {
        // Null or empty text shows nothing. Any other text becomes a long toast through the
        // navigator.
        if (!TextUtils.isEmpty(text)) {
            navigator.showToast(text);
        }
    }

    public void showLoading(String message) {
        // Needs onCreate to have run first, because loadingDialog is only built there.
        loadingDialog.show(message);
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    public void setSwipeGestureEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request parked by invoke, or null if none was parked, so PermissionManager
        // can go on with it after the user answers.
        PermissionManager.handlePermissionsResult(this, type, pendingParam, this);
    }

    /**
     * Wraps TakePhotoImpl in a proxy from TakePhotoInvocationHandler bound to this activity as the
     * invoke listener. The same instance is returned on every later call, so state, results and
     * callbacks all stay with one object.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions needed by the TakePhoto method being called. Only a WAIT answer
        // stores the request, so it can resume in onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingParam = invokeParam;
        }
        return type;
    }
}
