/*
 * Declares two no-argument setup hooks, and implementers decide what each one configures.
 */
package com.hb.hongbao100.presentation.view.base.listener;

public interface WebSetupCallback {

    void initWebChromeClient();

    void initWebSettings();
}
