/*
 * Posted after the image animation ends; it dismisses the ImageAnimateClickListener's dialog,
 * reached through parent.parent.
 */
package com.hb.hongbao100.library.widget.dialog;

class DialogDismissRunnable implements Runnable {
    final ImageAnimationEndListener parent;

    DialogDismissRunnable(ImageAnimationEndListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.dialog.dismiss();
    }
}
