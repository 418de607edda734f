// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPI).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * The real WeChat interface declares many more methods than this one.
 */
public interface IWXAPI {
    /** Hands the response carried in the intent to the handler; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
