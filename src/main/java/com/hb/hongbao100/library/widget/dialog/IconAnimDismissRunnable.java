/*
 * Runnable that closes the dialog owned by an IconAnimEndListener.
 */
package com.hb.hongbao100.library.widget.dialog;

class IconAnimDismissRunnable implements Runnable {
    final IconAnimEndListener owner;

    IconAnimDismissRunnable(IconAnimEndListener owner) {
        this.owner = owner;
    }

    /**
     * Reaches the dialog through both owners, then requests garbage collection.
     */
    @Override public void run() {
        owner.owner.dialog.dismiss();
        System.gc();
    }
}
