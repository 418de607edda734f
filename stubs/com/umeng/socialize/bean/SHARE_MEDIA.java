// Stand-in for the Umeng share SDK (com.umeng.socialize.bean.SHARE_MEDIA): share targets.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * The real enum lists many more platforms.
     */
    QZONE, QQ, SINA, SMS
}
