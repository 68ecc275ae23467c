/*
 * Gives each fragment TakePhoto handling, a navigator and loading dialog built on the host
 * activity, event-bus delivery, xUtils view injection and analytics page timing. Setup happens in
 * onCreateView, which records the host, registers with the bus and returns the layout built by
 * injection. onDestroy unregisters from the bus. Saved state, activity results and permission
 * results reach TakePhoto as they do in BaseActivity. pendingParam holds a request answered WAIT
 * until onRequestPermissionsResult passes it back.
 */
package com.lib.ui.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.lib.ui.app.d.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.x;

/**
 * The fragment version of BaseActivity. It has no swipe-back and no activity stack, and analytics
 * only starts and ends the page.
 */
public class BaseFragment extends Fragment implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Set only in onCreateView. onViewCreated reads it to see whether injection already happened.
     */
    private boolean attached = false;
    /**
     * Null until onCreateView runs, as are navigator and loadingDialog.
     */
    protected Activity activity;

    protected LoadingDialog loadingDialog;
    protected ActivityNavigator navigator;
    private InvokeParam pendingParam;
    private TakePhoto takePhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This first call creates the TakePhoto proxy lazily and restores its saved state before
        // the framework's onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the parked WAIT request, or null, back to PermissionManager, using the host
        // activity as the context.
        PermissionManager.handlePermissionsResult(getActivity(), type, pendingParam, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        // Marks that injection happens here, so onViewCreated does not inject a second time.
        attached = true;
        navigator = new ActivityNavigator(activity);
        loadingDialog = new LoadingDialog(activity);
        EventBusHelper.register(this);
        // xUtils inflates the layout declared on the subclass into container and binds its
        // annotated fields. The result is the fragment's root view.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This only runs when a subclass replaced onCreateView without calling this version. In
        // that case the fields are bound against the view it returned.
        if (!attached) {
            x.view().inject(this, getView());
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the framework teardown, matching the register call in onCreateView.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page starts here. LogConfig.onResume and onPause stay with the activity.
        LogConfig.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page with the same simple class name used in onResume.
        LogConfig.onPageEnd(this.getClass().getSimpleName());
    }

    /***
     * 事件接收方法
     */
    @Subscribe
    public void onEvent(EventMessage event) {

    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wraps TakePhotoImpl in a permission-checking proxy bound to this fragment. Later
            // calls return the same instance.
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
        // The fragment is wrapped as the context for the permission check. Only a WAIT answer
        // stores the request, so it can resume once the user responds.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingParam = invokeParam;
        }
        return type;
    }
}
