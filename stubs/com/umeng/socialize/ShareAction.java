// Stand-in for the Umeng share SDK (com.umeng.socialize.ShareAction): no outside app is opened;
// share() records what was shared (in `shared`) and hands the outcome (success for a chosen
// platform) to the listener set with setCallback.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {
    /** Shares in order, as "PLATFORM|title|text|target url|image path" (null for what was not set). */
    public static final List<String> shared = Collections.synchronizedList(new ArrayList<String>());

    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMImage image;
    private String title;
    private String text;
    private String url;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The real SDK opens the chosen platform and reports once the user finishes, but this stub
     * reports success at once and never calls onCancel.
     */
    public void share() {
        if (platform != null) {
            shared.add(platform + "|" + title + "|" + text + "|" + url + "|" + (image == null ? null : image.path));
        }
        if (listener == null) {
            return;
        }
        if (platform == null) {
            listener.onError(null, new IllegalStateException("no platform"));
        } else {
            listener.onResult(platform);
        }
    }
}
