/*
 * Drives a progress bar from WebView load progress, and replaces any page whose title signals a
 * server or network error with a bundled error page. Progress above 80 hides the bar and fires the
 * listeners, while lower values show the bar and update it.
 */
package com.hb.hongbao100.presentation.view.webcommon;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ProgressWebChromeClient extends WebChromeClient {

	private ProgressBar progressBar;
	private EarlyProgressListener earlyListener;
	private ProgressCompleteListener completeListener;
	/**
	 * Cleared after the first early callback and never set again, so onEarlyProgress fires at most
	 * once per client.
	 */
	private boolean earlyPending = true;

	/**
	 * Set to false to keep the bar hidden while a page loads; the next progress above 80 sets it
	 * back to true.
	 */
	private boolean showProgress = true;

	public ProgressWebChromeClient(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);

		if (title != null
				&& (title.contains("404") || title.contains("网络异常")
						|| title.contains("Error report")
						|| title.contains("500 Servlet Exception") || title
							.contains("Servlet Exception"))) {
			// The check is skipped on the error page itself, so the page does not reload itself if
			// its own title matches.
			if (!"file:///android_asset/error.html".equals(view.getUrl())) {
				view.stopLoading();
				view.loadUrl("file:///android_asset/error.html");
			}
		}
	}

	public void onProgressChanged(WebView view, int newProgress) {
		// For example, 85 hides the bar, while 50 shows it and sets it to 50.
		if (newProgress > 80) {
			progressBar.setVisibility(View.GONE);

			showProgress = true;
			if (earlyPending && earlyListener != null) {
				earlyPending = false;
				earlyListener.onEarlyProgress();
			}

			// Unlike the early listener, this fires on every page load that reaches 100.
			if (newProgress == 100 && completeListener != null) {
				completeListener.onComplete();
			}
		} else {
			if (View.GONE == progressBar.getVisibility() && showProgress) {
				progressBar.setVisibility(View.VISIBLE);
			}

			progressBar.setProgress(newProgress);
		}

		super.onProgressChanged(view, newProgress);
	}

	public interface EarlyProgressListener {
		public void onEarlyProgress();
	}

	public interface ProgressCompleteListener {
		public void onComplete();
	}

	public void setCompleteListener(ProgressCompleteListener completeListener) {
		this.completeListener = completeListener;
	}

	public void setEarlyListener(EarlyProgressListener earlyListener) {
		this.earlyListener = earlyListener;
	}
}
