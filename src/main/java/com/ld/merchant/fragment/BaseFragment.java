/*
 * Gives the app's fragments a MerchantApi presenter that reports back to the fragment itself, as
 * both request-state listener and response callback, plus the MerchantHelper singleton.
 * onCreateView creates the presenter, builds the view through the library base class, then calls
 * the initView hook that subclasses override. The four callbacks are empty defaults, so subclasses
 * override only what they handle.
 */
package com.ld.merchant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ld.merchant.helper.MerchantHelper;
import com.ld.merchant.request.ApiRequest;
import com.ld.merchant.request.MerchantApi;

public class BaseFragment extends com.lib.ui.app.fragment.BaseFragment implements ApiRequest.RequestStateListener, ApiRequest.ResponseCallback {
    protected MerchantApi presenter;
    protected MerchantHelper merchantHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created before the view so that initView overrides, which may start
        // requests, can already use it.
        initPresenter();

        View view = super.onCreateView(inflater, container, savedInstanceState);

        merchantHelper = MerchantHelper.getInstance();

        // initView runs last, after the base view exists and merchantHelper is set, so overrides
        // can use both.
        initView();

        return view;
    }

    protected void initView() {
    }

    private void initPresenter() {
        presenter = new MerchantApi(this, this);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestEnd() {

    }

    @Override
    public void onSuccess(int what, Object content) {

    }

    @Override
    public void onFailure(int what, Object content) {

    }
}
