/*
 * Runs a staged close of a dialog when a view is clicked. The first icon slides out, and when it
 * ends, ChainedAnimationListener starts the second icon's out animation. At the same time both
 * texts fade with one shared animation, and its end listener, DismissAnimationListener, posts the
 * dismissal. Those helper listeners read this object's fields directly, so the fields stay
 * package-visible.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.hongbao100.R;

final class AnimatedCloseListener implements View.OnClickListener {

    final Context context;
    final ImageView firstIcon;
    final ImageView secondIcon;
    final TextView firstText;
    final TextView secondText;
    final Dialog dialog;

    AnimatedCloseListener(Context context, ImageView firstIcon, ImageView secondIcon,
                          TextView firstText, TextView secondText, Dialog dialog) {
        this.context = context;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstText = firstText;
        this.secondText = secondText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The animations and their listeners are created fresh on every click, so no animation
        // state carries over from one click to the next.
        final Animation firstOutAnim = AnimationUtils.loadAnimation(context,
                R.anim.share_icon_ainm_out);
        final Animation secondOutAnim = AnimationUtils.loadAnimation(context,
                R.anim.share_icon_ainm_out2);
        // One instance is started on both text views and carries the listener that leads to
        // dismissal.
        final Animation textOutAnim = AnimationUtils.loadAnimation(context,
                R.anim.alpha_dialog_text2);

        // Fill-after keeps each icon at its end position, so it does not snap back before the
        // dialog goes away.
        firstOutAnim.setFillAfter(true);
        secondOutAnim.setFillAfter(true);

        // start animation for the first icon
        firstIcon.startAnimation(firstOutAnim);
        // callback for the end of the first icon
        firstOutAnim.setAnimationListener(new ChainedAnimationListener(this, secondOutAnim));

        // start animation for the first text
        firstText.startAnimation(textOutAnim);
        // start animation for the second text
        secondText.startAnimation(textOutAnim);
        // set a callback for the end of texts
        textOutAnim.setAnimationListener(new DismissAnimationListener(this));
    }
}
