/*
 * Static helpers for Robolectric tests that run the app against a local BackendStub. Requests are
 * steered through the http.proxyPort system property: backend starts the stub on PORT and points
 * the proxy there, while networkDown points it at port 1. Robolectric pauses the main looper, so
 * follow, waitUntil and idle advance it in small steps and sleep between them, letting the app's
 * background threads make real progress. The other helpers read Robolectric shadows to start the
 * activities the app asked for, find the services it started, fake page loads and connectivity,
 * seed a logged-in user, and inspect notifications, dialogs and on-screen text.
 */
package com.hb.hongbao100;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hb.hongbao100.library.util.Md5Util;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.stub.BackendStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Test helpers: the backend stand-in, the network state, and waiting for the app's own threads. */
public final class AppRobolectric {

    /**
     * Private constructor, because the class only holds static helpers.
     */
    private AppRobolectric() {
    }

    /**
     * Read once when the class loads and defaults to 18089. networkDown later rewrites the same
     * property, but PORT keeps its first value.
     */
    public static final int PORT = Integer.getInteger("http.proxyPort", 18089);

    /** Starts the backend stand-in (once), clears its state and lets requests reach it. */
    public static void backend() {
        // reset clears state an earlier test left, and networkDown(false) restores the proxy in
        // case the previous test turned the network off.
        BackendStub.start(PORT);
        BackendStub.reset();
        networkDown(false);
    }

    /**
     * Lets the app run for up to ms, starting each activity it asks for as Android would, and
     * returns the one it ends on.
     */
    public static Activity follow(Activity current, long ms) {
        // The limit is wall-clock time, not looper time. Each pass advances the looper 200 ms
        // while sleeping about 20 ms for real, so the looper clock runs well ahead of ms.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle(200);
            // At most one started activity is taken per pass. The previous activity is left as it
            // was, not paused or destroyed.
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without an explicit component are consumed here and ignored.
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    // setup runs create, start, post-create, resume and visible, and it passes the
                    // app's own intent, so its extras reach the new activity.
                    current = Robolectric.buildActivity(cls, next).setup().get();
                } catch (ClassNotFoundException e) {
                    // A component name missing from the test classpath fails the test at once.
                    throw new AssertionError(e);
                }
            }
        }
        return current;
    }

    /** Starts, as Android would, the activity the app last asked for, which must be of class cls. */
    public static <T extends Activity> ActivityController<T> started(Class<T> cls) {
        // Consumes that intent, so a second call looks at the next one.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Matching is by exact class name, so a subclass or another target fails with the intent
        // in the message. A null intent means none was started.
        if (next == null || next.getComponent() == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + next);
        }
        return Robolectric.buildActivity(cls, next).setup();
    }

    /**
     * A pull to refresh: the frame starts refreshing and calls its handler. The header is not
     * animated (duration 0): its scroller re-posts itself at the same paused-clock time forever.
     */
    public static void pullToRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        frame.autoRefresh(true, 0);
    }

    /** The WebView tells its clients that the page it was last asked for has loaded. */
    public static void pageLoaded(WebView webView) {
        ShadowWebView web = Shadows.shadowOf(webView);
        // A chrome client is optional, so progress 100 is sent only when one is set. Progress goes
        // first, then the page-finished call.
        if (web.getWebChromeClient() != null) {
            web.getWebChromeClient().onProgressChanged(webView, 100);
        }
        // A WebViewClient must be set, because it is called without a check. It receives the last
        // url passed to loadUrl.
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
    }

    /** Runs the main looper (and the clock) until the condition holds, letting network threads work. */
    public static void waitUntil(Callable<Boolean> condition) {
        // The limit is 15 seconds of wall time, not looper time. Each pass advances the looper 50
        // ms and sleeps 20 ms, so there are at most about 750 passes.
        long end = System.currentTimeMillis() + 15000;
        try {
            // The condition is checked before any idling, so one that already holds returns at
            // once without running the looper.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Advances the main looper's clock by ms while background threads get real time. */
    public static void idle(long ms) {
        // Works in steps of 100 ms, so ms is rounded up to whole steps. For example, 250 runs
        // three steps and advances the clock 300 ms, and 0 does nothing.
        for (long t = 0; t < ms; t += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real 10 ms pause gives background threads time to post results before the
                // next step.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * With true, the app's requests fail as with no network (the proxy they go through is a closed
     * port); false lets them reach the stand-in again.
     */
    public static void networkDown(boolean down) {
        // Only the proxy port changes. The active network info stays as it was, so the app still
        // sees a connection while its requests fail.
        System.setProperty("http.proxyPort", down ? "1" : String.valueOf(PORT));
    }

    /**
     * Sets what ConnectivityManager reports as the active network. With connected true it is a
     * CONNECTED info of the given type, such as ConnectivityManager.TYPE_WIFI, and with false it
     * is null, meaning no active network. The proxy is untouched, so requests still reach
     * BackendStub.
     */
    public static void setNetwork(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The subtype is 0 and the network is marked available.
        NetworkInfo info = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED) : null;
        Shadows.shadowOf(cm).setActiveNetworkInfo(info);
    }

    /**
     * A user the backend stand-in knows (as register creates it for this device), saved as the
     * app's current user the way the app saves it.
     */
    public static User registeredUser() {
        Context app = RuntimeEnvironment.getApplication();
        // The key is the md5 of this device's id, which ties BackendStub's record to the device
        // the app reports. The second argument is null.
        Map<String, Object> created = BackendStub.createUser(Md5Util.md5(AppUtil.getDeviceId(app)), null);
        // The BackendStub map goes to JSON and back, so the User gets the same Gson field mapping
        // a server reply would.
        User user = new Gson().fromJson(new Gson().toJson(created), User.class);
        CurrentUserManager.getInstance(app).saveUser(user);
        CurrentUserManager.getInstance(app).setCurrentUser(user);
        return user;
    }

    /** The next service the app started of class cls (services started before it are passed over). */
    public static Intent startedService(Class<?> cls) {
        Intent next;
        // Consumes started services in order. Services of other classes are dropped, so later
        // calls cannot find them.
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Every started service intent must name a component, because getComponent is read
            // without a check.
            if (cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        // Reached when the queue runs out, including when an earlier call already took the
        // matching service.
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Waits until the download notification (id 1) shows progress, and returns it. */
    public static Notification downloadProgress() {
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> {
            Notification n = Shadows.shadowOf(nm).getNotification(1);
            // A missing notification and one at progress 0 both keep the wait going, so a notice
            // posted before any bytes arrive is not enough.
            return n != null && n.extras.getInt(Notification.EXTRA_PROGRESS) > 0;
        });
        // Read again after the wait, so the result reflects id 1 at return time.
        return Shadows.shadowOf(nm).getNotification(1);
    }

    /** Waits for the app to ask Android to install an apk (ACTION_VIEW) and returns the apk's path. */
    public static String installedApk() {
        // A one-element array lets the lambda store what it finds, since a local captured by a
        // lambda must be effectively final.
        final Intent[] install = new Intent[1];
        waitUntil(() -> {
            Intent next;
            // Started activities that are not installs are consumed and discarded while searching.
            // The loop stops once an install is found, leaving later intents queued.
            while (install[0] == null && (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Both the VIEW action and the apk MIME type must match, so an intent with a data
                // uri but no explicit type is passed over.
                if (Intent.ACTION_VIEW.equals(next.getAction())
                        && "application/vnd.android.package-archive".equals(next.getType())) {
                    install[0] = next;
                }
            }
            return install[0] != null;
        });
        return install[0].getData().getPath();
    }

    /**
     * The latest dialog shown in this test, or null when none was shown.
     */
    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the visible TextViews below a view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Walks depth-first, parent before children, so texts come in the order views appear in
        // the tree.
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        // Starts from the decor view, so it covers the whole activity window but not dialogs,
        // which have their own windows.
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view hides its whole subtree, so its children are not visited even
        // if they are marked visible.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped. Subclasses such as Button and EditText are TextViews, so
        // their text is included.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
