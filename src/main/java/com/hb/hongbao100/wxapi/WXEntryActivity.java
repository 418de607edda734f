/*
 * Receives WeChat SDK callbacks: onCreate passes the launch intent to the API, and onResp decides
 * when the activity closes. On code 0 it refreshes a pending gift through its stored URL and
 * leaves WxGiftRefreshResponseListener to finish the activity. On -2 it closes at once.
 */
package com.hb.hongbao100.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.hb.hongbao100.library.net.NetClient;
import com.hb.hongbao100.library.util.AppConfig2;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI wxApi;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Codes other than 0 and -2 leave the activity open.
		switch (resp.errCode) {
		case 0:  //成功
			String giftRefreshUrl = AppConfig2.getGiftRefreshUrl();
			// With no pending gift refresh URL there is nothing to refresh, so the activity closes at
			// once. Otherwise the listener closes it.
			if(giftRefreshUrl != null && !"".equals(giftRefreshUrl)){
				NetClient.get().url(giftRefreshUrl).build().execute(new WxGiftRefreshResponseListener(this));
			} else {
				finish();
			}
			break;
		case -2:
			finish();
			break;
		}
	}
}
