/*
 * Early-progress listener for the home WebView that asks over EventBus for the gift dialog to be
 * shown.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import com.hb.hongbao100.presentation.model.localevent.GiftDialogBean;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;

import de.greenrobot.event.EventBus;

class HomeGiftHandler implements ProgressWebChromeClient.EarlyProgressListener {

    final HomeFragment homeFragment;


    HomeGiftHandler(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onEarlyProgress() {
        // The gift dialog is requested only once
        if (homeFragment.giftPending) {
            // Clears the fragment's flag before posting, so later loads by the same fragment skip
            // this block.
            homeFragment.giftPending = false;

            GiftDialogBean dialogBean = new GiftDialogBean();
            dialogBean.setShow(true);
            EventBus.getDefault().post(dialogBean);

        }
    }
}
