/*
 * Fragment base that inflates the layout into its own webRootView and overrides runHooks to add
 * the web setup hooks. Because onCreateView is replaced, BaseFragment's rootView is never set, so
 * findView is overridden to search webRootView instead.
 */
package com.hb.hongbao100.presentation.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.hongbao100.presentation.view.base.listener.WebSetupCallback;
import com.hb.hongbao100.presentation.view.webcommon.InjectWebViewClient;

public abstract class BaseWebFragment extends BaseFragment implements WebSetupCallback, InjectWebViewClient.WebViewCallbacks{

    protected View webRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setView //
        webRootView = inflateView(inflater);
        webRootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return webRootView;
    }

    @Override
    void runHooks() {
        // Replaces BaseFragment's set, so each hook runs once, in this order.
        initView();
        initWebSettings();
        initData();
        initWebChromeClient();
        initListener();
        loadData();
    }

    /**
     * BaseFragment's inflateView is private, so this copy is needed. The null parent again means
     * the size params are set by hand.
     */
    private View inflateView(LayoutInflater inflater) {
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    protected <T extends View> T findView(int viewId) {
        return webRootView == null ? null : (T) webRootView.findViewById(viewId);
    }

}
