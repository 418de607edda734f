/*
 * Receives a Bitmap from a network request and installs it as the background of the given home
 * layout. The activity reference is stored but not read here, and an error leaves the current
 * background as it was.
 */
package com.hb.hongbao100.presentation.view.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.RelativeLayout;

import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResultCallback;
import com.hb.hongbao100.library.util.app.AppUtil;

class HomeBackgroundCallback extends ResultCallback<Bitmap> {
	final MainActivity activity;
	final RelativeLayout backgroundLayout;

	HomeBackgroundCallback(MainActivity activity, RelativeLayout backgroundLayout) {
		this.activity = activity;
		this.backgroundLayout = backgroundLayout;
	}

	@Override
	public void onResponse(Bitmap response) {
		setBackgroundBitmap(response);
	}

	@Override
	public void onError(RequestCall request, Exception e) {

	}

	/**
	 * 给背景设置图片
	 * 
	 * @param bitmap
	 */
	public void setBackgroundBitmap(Bitmap bitmap) {
		// API 16 and later use setBackground; older levels take setBackgroundDrawable, which does
		// the same job there.
		if (AppUtil.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
			backgroundLayout.setBackground(new BitmapDrawable(null, bitmap));
		} else {
			backgroundLayout.setBackgroundDrawable(new BitmapDrawable(null,
					bitmap));
		}
	}
}
