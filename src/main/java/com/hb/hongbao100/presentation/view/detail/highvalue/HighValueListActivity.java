/*
 * Shows a pull-to-refresh list of high-value items that ApiRequests.postHighValueList fetches for
 * the current user. Every request shares one ListDataCallback. That callback parses the JSON with
 * Gson, fills HVListAdapter and clears the isLoading flag. loadData, onResume and ListPtrHandler
 * all test that flag before sending, so only one request runs at a time. A pull-to-refresh, or a
 * "hv_list_refresh" preference found true on resume, asks again for page 1. Responses and errors
 * both reopen the shared ClickBean gate that ItemClickListener closes on a tap.
 */
package com.hb.hongbao100.presentation.view.detail.highvalue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.widget.listview.UploadListView;
import com.hb.hongbao100.library.widget.ptr.PtrClassicFrameLayout;
import com.hb.hongbao100.library.widget.ptr.custom.PtrCustomHeader;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.hv.HighValueListCallBack;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.view.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 更多精品
 */

public class HighValueListActivity extends BaseActivity {

    /**
     * Package-private, like listView, isLoading, isRefreshing, user and dataCallback, because
     * ListPtrHandler reads or sets them directly.
     */
    PtrClassicFrameLayout ptrLayout;
    private ProgressBar loadingBar;
    UploadListView listView;
    private HighValueListCallBack listData;
    private RelativeLayout titleBackLayout;
    //适配器
    private HVListAdapter adapter;
    //当前页数
    private int pageNo = 1;
    //当前网络请求状态
    boolean isLoading;
    /**
     * Set only by ListPtrHandler. It tells handleResponse to empty the adapter before the new page
     * is added.
     */
    boolean isRefreshing;
    /**
     * Blocks loadData and the resume reload while it is true; only handleResponse resets it.
     */
    private boolean isRequesting;
    //请求回调类
    ListDataCallback dataCallback;
    //当前用户
    User user;
    //标识当前第一次加载的请求，当完成请求后会还原
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // While firstLoad is still true, the gate is left as it is and the first response reopens
        // it.
        if (!ClickBean.getInstance().canClick() && !firstLoad) {
            ClickBean.getInstance().setCanClick(true);
        }

        // The flag is cleared only when the reload is actually sent, so a resume while a request
        // is running keeps it for the next resume.
        if (PrefsUtils.getBoolean(this, "hv_list_refresh", false)) {
            if (user != null && dataCallback != null && !isRequesting && !isLoading) {
                PrefsUtils.putBoolean(this, "hv_list_refresh", false);
                Log.e("HighValueListActivity", "22222");
                loadingBar.setVisibility(View.VISIBLE);
                isLoading = true;
                ApiRequests.postHighValueList(this, user.getId(), "1", dataCallback);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        user = CurrentUserManager.getInstance(HighValueListActivity.this).getCurrentUser();
        Intent i = getIntent();
        String title = i.getStringExtra("title");
        //设置title
        ((TextView) findView(R.id.tv_common_title_bar_title)).setText(title);
        titleBackLayout = (RelativeLayout) findView(R.id.rl_common_title_left);
        ptrLayout = (PtrClassicFrameLayout) findView(R.id.ptr_high_value_list);
        listView = (UploadListView) findView(R.id.high_value_lv);
        loadingBar = (ProgressBar) findView(R.id.loading_hv_list);
        loadingBar.setVisibility(View.VISIBLE);
        PtrCustomHeader header = new PtrCustomHeader(this);
        header.setHeaderBG(Color.parseColor("#f1f2ed"));
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setPtrHandler(new ListPtrHandler(this));
    }

    @Override
    public void initData() {
        dataCallback = new ListDataCallback();
        adapter = new HVListAdapter(this);
        listView.bindAdapter(adapter, this);
        listView.setFooterView(2);
    }

    @Override
    public void initListener() {
        //标题左侧返回事件的监听
        ListBackClickListener listener = new ListBackClickListener();
        titleBackLayout.setOnClickListener(listener);
        //快速滑动时暂停加载图片
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
    }

    @Override
    public void loadData() {
        if (!isLoading && !isRequesting) {
            isLoading = true;
            // pageNo + "" turns the int into the string the request takes; for example, 1 becomes
            // "1".
            ApiRequests.postHighValueList(this, user.getId(), pageNo + "", dataCallback);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_high_value_list;
    }


    private class ListBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_common_title_left:
                    finish();
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                    break;
                default:
                    break;
            }
        }
    }

    //网络请求回调类
    class ListDataCallback extends ResponseCallback {
        private ListDataCallback() {
        }

        @Override
        public void onResponse(Object o) {
            // Assumes the response body arrives as a String.
            handleResponse((String) o);
        }

        @Override
        public void onError(RequestCall request, Exception e) {
            // A failure resets only isLoading. isRefreshing stays set, so the next non-empty
            // success still clears the old items.
            ptrLayout.refreshComplete();
            ClickBean.getInstance().setCanClick(true);
            loadingBar.setVisibility(View.GONE);
            isLoading = false;
        }

        public void handleResponse(String data) {
            ptrLayout.refreshComplete();
            ClickBean.getInstance().setCanClick(true);
            if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
                loadingBar.setVisibility(View.GONE);
            }
            isLoading = false;
            isRequesting = false;
            // Gson gives null for empty input, which the null check below covers. A status code
            // other than "0" leaves the list unchanged.
            listData = new Gson().fromJson(data, HighValueListCallBack.class);
            if (listData != null && "0".equals(listData.getStatus().getCode())) {
                // Footer type 0 is switched to 2. An empty data list sets type 1 and keeps the
                // current items.
                if (listView.getFootType() == 0) {
                    listView.setFooterView(2);
                }
                if (listData.getData().size() == 0) {
                    listView.setFooterView(1);
                } else {
                    // Refresh results replace the list: the adapter is emptied and listView is
                    // reset before setItems runs.
                    if (isRefreshing) {
                        adapter.clearItems();
                        adapter.clearItems();

                        listView.reset();
                        isRefreshing = false;
                    }
                    adapter.setItems(listData.getData());
                    adapter.notifyDataSetChanged();
                }
            }
            // Reopens the gate and ends the first-load state; from then on onResume may reopen the
            // gate itself.
            if (firstLoad) {
                ClickBean.getInstance().setCanClick(true);
                firstLoad = false;
            }
        }
    }

}
