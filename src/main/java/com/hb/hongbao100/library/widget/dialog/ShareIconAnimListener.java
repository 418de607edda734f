/*
 * Plays a staged exit animation over six icon layouts when its view is clicked. The three
 * animations are loaded fresh on each click and run in pairs: one and two, then three and four,
 * then five and six. Each pair starts when the previous animation ends, through the listener
 * classes, and the last step posts work to the fifth layout.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.hb.hongbao100.R;

final class ShareIconAnimListener implements View.OnClickListener {
    final Dialog dialog;
    final RelativeLayout layoutFive;
    final RelativeLayout layoutOne;
    final RelativeLayout layoutSix;
    final RelativeLayout layoutThree;
    final RelativeLayout layoutTwo;
    final RelativeLayout layoutFour;
    final Context context;

    ShareIconAnimListener(Context context, RelativeLayout layoutOne, RelativeLayout layoutTwo, RelativeLayout layoutThree, RelativeLayout layoutFour,
            RelativeLayout layoutFive, RelativeLayout layoutSix, Dialog dialog) {
        this.context = context;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.layoutSix = layoutSix;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        final Animation firstAnim = AnimationUtils.loadAnimation(context, R.anim.share_icon_ainm_out);
        final Animation secondAnim = AnimationUtils.loadAnimation(context, R.anim.share_icon_ainm_out2);
        final Animation thirdAnim = AnimationUtils.loadAnimation(context, R.anim.share_icon_ainm_out3);
        // setFillAfter keeps each layout at its animation's end state, so icons whose pair has
        // finished stay in place while later pairs are still moving.
        firstAnim.setFillAfter(true);
        secondAnim.setFillAfter(true);
        thirdAnim.setFillAfter(true);
        // The listeners are attached right after startAnimation. This still works because
        // startAnimation only schedules the animation, and its start and end callbacks fire on
        // later draw passes of this same thread.
        layoutOne.startAnimation(firstAnim);
        layoutTwo.startAnimation(firstAnim);

        // Chain the icon animations: one/two, then three/four, then five/six, then dismiss
        firstAnim.setAnimationListener(new IconAnimStartListener(this, secondAnim));
        secondAnim.setAnimationListener(new IconAnimMiddleListener(this, thirdAnim));
        thirdAnim.setAnimationListener(new IconAnimEndListener(this));
    }
}
