/*
 * Base for fragments. onCreateView inflates the layout into rootView, and onActivityCreated then
 * runs the four content hooks through runHooks, which subclasses in this package can replace to
 * add steps.
 */
package com.hb.hongbao100.presentation.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.hongbao100.presentation.view.base.listener.ContentCallback;
import com.hb.hongbao100.presentation.view.base.listener.TabSelectCallback;

/**
 * Base fragment. getLayoutId() supplies the layout id, and the hooks run once the activity
 * exists.
 */
public abstract class BaseFragment extends Fragment implements ContentCallback,TabSelectCallback {

    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setView //
        rootView = inflateView(inflater);
        // Inflating with a null parent drops the layout root's own size params, so full width and
        // height are set here.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs before super.onActivityCreated, so the hooks see views that are already inflated.
        runHooks();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Package-private, so only classes in this package, such as BaseWebFragment, can override it.
     */
    void runHooks() {
        initView();
        initData();
        initListener();
        loadData();
    }

    private View inflateView(LayoutInflater inflater) {
        return inflater.inflate(getLayoutId(), null);
    }

    protected <T extends View> T findView(int viewId) {
        // Returns null before onCreateView has set rootView.
        return rootView == null ? null : (T) rootView.findViewById(viewId);
    }
}
