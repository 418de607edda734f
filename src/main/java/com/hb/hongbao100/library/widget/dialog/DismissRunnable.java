/*
 * Posted by DismissAnimationListener; it dismisses the AnimatedCloseListener's dialog through
 * parent.parent and then requests garbage collection.
 */
package com.hb.hongbao100.library.widget.dialog;

class DismissRunnable implements Runnable {

    final DismissAnimationListener parent;

    DismissRunnable(DismissAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.dialog.dismiss();
        System.gc();
    }
}
