/*
 * Forwards WebView page events (start, finish, error and link navigation) to a WebViewCallbacks
 * object, and serves script files from the app's assets for requests whose URL carries the
 * inject-token marker. The WebView never follows a link itself, because every link goes to the
 * callbacks, which decide what to load. isOwnPage lets callers tell pages on the app's own host
 * from other web addresses, which it opens outside the app.
 */
package com.hb.hongbao100.presentation.view.webcommon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hb.hongbao100.library.util.ApiUrls;

import java.io.IOException;

public class InjectWebViewClient extends WebViewClient {
    /**
     * Marker searched for anywhere in a requested URL; the text after its first occurrence is
     * taken as the asset path.
     */
    private static final String INJECT_TOKEN_PREFIX = "**inject_token**/";
    private WebViewCallbacks callbacks;
    private Context context;

    public InjectWebViewClient(WebViewCallbacks callbacks, Context context) {
        this.context = context;
        this.callbacks = callbacks;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        callbacks.shouldOverrideUrlLoading2(view, url);
        // Returning true stops the WebView from loading the URL on its own, so nothing loads
        // unless the callback loads it.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callbacks.onPageFinished2(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        callbacks.onPageStarted2(view, url, favicon);
    }

    @Override
    @SuppressLint("NewApi")
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = super.shouldInterceptRequest(view, url);

        // Serve the asset named after the inject token as a script
        if (url != null && url.contains(INJECT_TOKEN_PREFIX)) {
            String fileName = url.substring(url.indexOf(INJECT_TOKEN_PREFIX) + INJECT_TOKEN_PREFIX.length(), url.length());
            // A rejected name falls back to the default response, so the request goes ahead
            // normally.
            if (!isAssetPath(fileName)) {
                return response;
            }

            try {
                response = new WebResourceResponse("application/javascript", "UTF8", context.getAssets().open(fileName));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Accepts only a relative path that stays inside the assets folder. It refuses an empty name,
     * a name starting with a slash or backslash, and any path with a ".." segment, such as
     * "js/../x". Both kinds of separator are split on.
     */
    private static boolean isAssetPath(String name) {
        if (name.length() == 0 || name.startsWith("/") || name.startsWith("\\")) {
            return false;
        }
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for a page of the app's own site (the host of ApiUrls.baseUrl), which may load beside
     * the "android" bridge. Any other http(s) address is handed to the system to open, and false
     * is returned.
     */
    public static boolean isOwnPage(Context context, String url) {
        Uri uri = Uri.parse(url);
        // Non-web schemes return false without opening anything.
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        // The host match ignores case but must be exact, so a subdomain of the base host counts as
        // another site.
        if (Uri.parse(ApiUrls.baseUrl).getHost().equalsIgnoreCase(uri.getHost())) {
            return true;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        callbacks.onReceivedError2(view, errorCode, description, failingUrl);
    }

    public interface WebViewCallbacks {
        void onReceivedError2(WebView view, int errorCode, String description, String failingUrl);

        void shouldOverrideUrlLoading2(WebView view, String url);

        void onPageFinished2(WebView view, String url);

        void onPageStarted2(WebView view, String url, Bitmap favicon);
    }

}
