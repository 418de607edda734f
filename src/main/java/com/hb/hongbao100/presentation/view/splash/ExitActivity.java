/*
 * Activity that finishes as soon as it is created, so it never shows a screen of its own.
 */
package com.hb.hongbao100.presentation.view.splash;

import android.app.Activity;
import android.os.Bundle;

public class ExitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
