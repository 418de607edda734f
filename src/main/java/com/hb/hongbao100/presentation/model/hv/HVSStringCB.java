package com.hb.hongbao100.presentation.model.hv;

import android.content.Context;

import com.google.gson.Gson;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.widget.toast.ToastHelper;

public class HVSStringCB extends ResponseCallback {
    private Context mContext;
    private CBListener mListener;

    public HVSStringCB(Context context, CBListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public void onError(RequestCall call, Exception e) {

    }

    @Override
    public void onResponse(Object string) {
        // Status and the success-page flag are compared as strings, so the JSON values must be "0"
        // and "1" exactly.
        HVSCallback hvsCallback = new Gson().fromJson((String) string, HVSCallback.class);
        if (hvsCallback == null) {
            return;
        }
        if("0".equals(hvsCallback.getStatus())){
            if("1".equals(hvsCallback.getIsSuccessPage())){
                // Both refresh flags are written before the listener runs, so the listener already
                // sees them.
                PrefsUtils.putBoolean(mContext, "hv_list_refresh", true);
                PrefsUtils.putString(mContext,"home_refresh","refresh");
                // The listener is optional. It can be null or replaced later through setListener.
                if(mListener != null){
                    mListener.onSuc(hvsCallback.getMsgTitle(),hvsCallback.getMsgSubTitle());
                }
            }
        }else {
            // Failures show a toast only when the message is neither null nor empty.
            if(!"".equals(hvsCallback.getMsg()) && hvsCallback.getMsg() != null)
                ToastHelper.getInstance().show(mContext, hvsCallback.getMsg());
        }
    }

    public void setListener(CBListener listener){
        this.mListener = listener;
    }

    public interface CBListener{
        void onSuc(String title,String subTitle);
    }
}
