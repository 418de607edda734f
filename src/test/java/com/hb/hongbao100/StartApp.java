/*
 * Launches the app the way the home screen would and prints where it lands. It sets up the backend
 * and a connected WiFi network, then builds SplashActivity from a MAIN/LAUNCHER intent. It follows
 * the activities the splash hands off to, with 8000 passed as the limit, and prints the final
 * screen's class and texts.
 */
package com.hb.hongbao100;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.hb.hongbao100.presentation.view.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher SplashActivity as Android starts it, on WiFi, against the backend
 * stand-in. Prints the screen the app ends on. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppRobolectric.backend();
        AppRobolectric.setNetwork(ConnectivityManager.TYPE_WIFI, true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity screen = AppRobolectric.follow(
                Robolectric.buildActivity(SplashActivity.class, launcher).setup().get(), 8000);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " " + AppRobolectric.texts(screen));
        Dialog dialog = AppRobolectric.latestDialog();
        // latestDialog can be null when no dialog was ever shown, and isShowing skips one that was
        // already dismissed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + AppRobolectric.texts(dialog.getWindow().getDecorView()));
        }
    }
}
