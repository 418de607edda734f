/*
 * Gives web view activities the same window setup and lifecycle handling as BaseActivity:
 * portrait, no title, ActivityCollector registration, a Calligraphy-wrapped context, the default
 * configuration in getResources and a slide-out on back. It differs by painting the window
 * background white and by running the web hooks from onContentChanged.
 */
package com.hb.hongbao100.presentation.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ui.ActivityCollector;
import com.hb.hongbao100.presentation.view.base.listener.ContentCallback;
import com.hb.hongbao100.presentation.view.base.listener.WebSetupCallback;
import com.hb.hongbao100.presentation.view.webcommon.InjectWebViewClient;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base for web view activities, adding the web view setup hooks to the content hooks.
 */
public abstract class BaseWebViewActivity extends Activity implements ContentCallback,WebSetupCallback, InjectWebViewClient.WebViewCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, because window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityCollector.addActivity(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        super.onCreate(savedInstanceState);
        // setView //
        setContentView(getLayoutId());
    }

    @Override
    public Resources getResources() {
        // The framework calls this often, so the configuration, including a font scale of 1, is
        // reset to defaults on each call.
        Resources res = super.getResources();
        //字体不随系统变化而变化
        Configuration config=new Configuration();
        config.setToDefaults();
        if (res != null){
            res.updateConfiguration(config,res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // This runs after setContentView. The web settings come before initData and the chrome
        // client after it, so the web setup hooks sit between the others.
        initView();
        initWebSettings();
        initData();
        initWebChromeClient();
        initListener();
        loadData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Unchecked cast: asking for the wrong view type fails with ClassCastException where the
     * result is used.
     */
    protected <T extends View> T findView(int id) {
        return (T) (findViewById(id));
    }

    @Override
    protected void onDestroy() {
        // Removal balances the addActivity call in onCreate, so the collector does not keep
        // finished activities.
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, giving no enter animation and the slide-out as the exit.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }


}
