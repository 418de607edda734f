/*
 * Handles the raw string reply of a high-value commit. Gson parses it into
 * HighValueCommitCallback. When status is "0" and a success page is flagged, it sets the
 * high-value list and home refresh flags in preferences and passes the title and subtitle to the
 * listener. Any other status shows the reply's message as a toast. onError does nothing.
 */
package com.hb.hongbao100.presentation.model.hv;

import android.content.Context;

import com.google.gson.Gson;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.widget.toast.ToastHelper;

/**
 * The listener can be swapped through setListener; onResponse reads the field when the reply
 * arrives.
 */
public class HighValueCommitStringCallback extends ResponseCallback {
    private Context mContext;
    private SuccessPageListener mListener;

    public HighValueCommitStringCallback(Context context, SuccessPageListener listener) {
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
        HighValueCommitCallback commitCallback = new Gson().fromJson((String) string, HighValueCommitCallback.class);
        // Gson returns null for an empty body, so handling ends there.
        if (commitCallback == null) {
            return;
        }
        if("0".equals(commitCallback.getStatus())){
            // With status "0" but no success page, nothing happens: no flags, no listener call and
            // no toast.
            if("1".equals(commitCallback.getIsSuccessPage())){
                // Both refresh flags are written before the listener runs, so the listener already
                // sees them.
                PrefsUtils.putBoolean(mContext, "hv_list_refresh", true);
                PrefsUtils.putString(mContext,"home_refresh","refresh");
                // The listener is optional. It can be null or replaced later through setListener.
                if(mListener != null){
                    mListener.onSuccessPage(commitCallback.getMsgTitle(),commitCallback.getMsgSubTitle());
                }
            }
        }else {
            // Failures show a toast only when the message is neither null nor empty.
            if(!"".equals(commitCallback.getMsg()) && commitCallback.getMsg() != null)
                ToastHelper.getInstance().show(mContext, commitCallback.getMsg());
        }
    }

    public void setListener(SuccessPageListener listener){
        this.mListener = listener;
    }

    public interface SuccessPageListener{
        void onSuccessPage(String title,String subTitle);
    }
}
