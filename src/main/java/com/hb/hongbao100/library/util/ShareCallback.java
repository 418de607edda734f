/*
 * Listener passed to the share library for third-party shares; it receives result, error and
 * cancel events for a platform and does nothing with any of them.
 */
package com.hb.hongbao100.library.util;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareCallback implements UMShareListener {
    final ShareUtils shareUtils;

    ShareCallback(ShareUtils shareUtils) {
        this.shareUtils = shareUtils;
    }

    /**
     * The body is empty, so a finished share changes no state and nothing is reported back to the
     * caller of shareToThirdParty.
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
