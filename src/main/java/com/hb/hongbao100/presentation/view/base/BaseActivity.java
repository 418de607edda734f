/*
 * Base setup shared by plain activities. onCreate fixes a portrait, title-less window, registers
 * the activity with ActivityCollector and sets the layout, and onDestroy removes the registration.
 * Setting the layout triggers onContentChanged, which runs the ContentCallback hooks in the order
 * initView, initData, initListener, loadData. The base context is wrapped by Calligraphy for
 * fonts, and getResources resets the configuration to defaults on each call.
 */
package com.hb.hongbao100.presentation.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ui.ActivityCollector;
import com.hb.hongbao100.presentation.view.base.listener.ContentCallback;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base for plain activities. getLayoutId() supplies the layout resource id.
 */
public abstract class BaseActivity extends Activity implements ContentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView, which is why this step comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityCollector.addActivity(this);
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        // setView //
        setContentView(getLayoutId());
    }

    @Override
    public void onContentChanged() {
        // onContentChanged also fires on any later setContentView, so the hooks run again then.
        super.onContentChanged();
        // This runs after setContentView, so views exist.
        initView();
        initData();
        initListener();
        loadData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected <T extends View> T findView(int id) {
        return (T) (findViewById(id));
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed finishes the activity: no enter animation, and the
        // slide-out as the exit.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //字体不随系统变化而变化
        Configuration config=new Configuration();
        config.setToDefaults();
        if (res != null){
            res.updateConfiguration(config,res.getDisplayMetrics());
        }
        return res;
    }
    
}
