// Stand-in for the Umeng share SDK (com.umeng.socialize.media.UMImage): an image to share, by path.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String path;

    public UMImage(Context context, String path) {
        this.path = path;
    }
}
