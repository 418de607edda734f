/*
 * Receives double taps on MainActivity's bottom tabs; onDoubleClick has an empty body, so a double
 * tap runs no code here.
 */
package com.hb.hongbao100.presentation.view.home;

import com.hb.hongbao100.library.widget.bottomTitle.OnTabDoubleClickListener;

class TabDoubleClickListener implements OnTabDoubleClickListener {

    final MainActivity activity;

    TabDoubleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoubleClick(int index) {
    }
}
