// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp): a response from WeChat,
// carried to WXEntryActivity in the intent extra EXTRA_ERR_CODE (0 success, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public static final String EXTRA_ERR_CODE = "wx_resp_errCode";

    public int errCode;
}
