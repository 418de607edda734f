// Stand-in for the Umeng share SDK (com.umeng.socialize.UMShareAPI): share results are already
// handed to the listener by ShareAction, so activity results carry nothing for it.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * The real API passes these results on to the platform handlers.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
