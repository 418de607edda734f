/*
 * Builds and shows the app's modal pop-ups: update prompts, permission and GPS hints, bind-phone
 * and confirm dialogs, share sheets, reward banners and a QR-code viewer. Each static method
 * creates a fresh Dialog, strips its title and background, inflates a layout, fills its views,
 * wires click and dismiss listeners and calls show() last. The only state shared between calls is
 * currentDialog, which showSuDialog sets and dismissCurrentDialog and setCurrentDialogCancelable
 * act on. Several methods also set the global ClickBean flag to true, and AppConfig2 supplies
 * amounts, URLs and titles and records whether the award dialog was shown.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.NetClient;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.ImageUtils;
import com.hb.hongbao100.library.util.device.DeviceUtil;
import com.hb.hongbao100.library.util.ui.BoldForegroundColorSpan;
import com.hb.hongbao100.library.util.ui.TextFormatUtil;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.sharelist.ShareList;
import com.hb.hongbao100.presentation.model.update.Update;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;

/**
 * Stateless apart from currentDialog; every show method must run on the UI thread with a Context
 * able to host a window, because each one ends in Dialog.show().
 */
public class DialogHelper {

    /**
     * The dialog last built by showSuDialog, kept so it can be closed or made modal from
     * elsewhere; stays null until that method runs and is not cleared when the dialog is
     * dismissed, so later calls still reach the old instance.
     */
    private static Dialog currentDialog;

    /**
     * 更新弹出框
     */
    public static void showUpdateDialog(final Context ctx, Update update) {
        // The dialog is captured by the listeners built below, which close it.
        final Dialog dialog = new Dialog(ctx);
        // Android requires window features to be requested before any content is set, so this must
        // stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own shapes and corners show instead of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Zeroing the decor padding lets the MATCH_PARENT size below reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setWindowAnimations(R.style.commonDialogWindowAnim);
        // Changes to lp only take effect once handed back through setAttributes.
        window.setAttributes(lp);

        dialog.setContentView(R.layout.dialog_update);

        // Views are looked up after setContentView; calling findViewById earlier would return
        // null.
        TextView tv1 = (TextView) dialog.findViewById(R.id.tv_dialog_update_item1);
        tv1.setText(update.getText());

        TextView close = (TextView) dialog.findViewById(R.id.tv_dialog_update_close);
        TextView now = (TextView) dialog.findViewById(R.id.tv_dialog_update_now);
        View viewLine = dialog.findViewById(R.id.view_dialog_update_bottom_line);
        // The confirm button always gets the listener, whether or not the update is forced.
        now.setOnClickListener(new UpdateClickListener(ctx, update));
        boolean isUpdate = update.getUpdate();
        // A forced update hides the close button and its divider and never attaches a close
        // listener, so with the cancel settings below the user cannot dismiss the prompt by back
        // key or outside touch.
        if (isUpdate) {
            close.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else {
            close.setOnClickListener(new LaterClickListener(ctx, dialog));
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Sets the shared ClickBean flag to true before showing, so taps elsewhere that check it
        // are allowed again.
        ClickBean.getInstance().setCanClick(true);
        dialog.show();
    }

    /**
     * 使用时长权限
     */
    public static void showUsageAccessDialog(Context ctx) {
        // The Android version from DeviceUtil is spliced into the message; the leading full-width
        // spaces indent the first line.
        String title = "　　检测到您的系统是安卓" + DeviceUtil.getAndroidVersion() + "系统，可能存在奖励获取不到的情况，建议您按一下步骤进行设置。完成设置后，就能顺利获取奖励了！";
        String content = "①打开设置-安全-有权查看使用情况的应用\n②选择开启红包100，允许红包100产看使用情况数据";
        SpannableString span = new SpannableString(content);
        // Colours characters 3 to 19 of the first step, from the settings name after the circled
        // digit up to the end of line one; the newline at index 20 is the exclusive end.
        span.setSpan(new ForegroundColorSpan(Color.rgb(4, 120, 250)), 3, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours characters 22 to 30 on line two, from the first character after the circled
        // digit up to just before the full-width comma at index 31; these offsets must be moved if
        // the wording of content changes.
        span.setSpan(new ForegroundColorSpan(Color.rgb(4, 120, 250)), 22, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.commonDialogWindowAnim);
        dialog.setContentView(R.layout.dialog_open_usage_access_content);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_dialog_osa_content);
        tvContent.setText(title);
        TextView tvStep = (TextView) dialog.findViewById(R.id.tv_dialog_osa_step);
        tvStep.setText(span);
        TextView cancleBtn = (TextView) dialog.findViewById(R.id.bt_dialog_oua_cancel);
        TextView settingBtn = (TextView) dialog.findViewById(R.id.bt_dialog_oua_setting);
        // Cancel and settings both receive the dialog so each can close it; only the settings
        // listener also gets the context.
        cancleBtn.setOnClickListener(new DismissButtonListener(dialog));
        settingBtn.setOnClickListener(new DismissUsageAccessListener(dialog, ctx));
        dialog.show();
    }

    /**
     * 绑定手机弹窗
     *
     * @param ctx         上下文
     * @param canTurnBack 是否可返回
     */
    public static void showBindPhoneDialog(final Context ctx, boolean canTurnBack, final int loginType, final DialogAction action) {
        // Same shared two-button layout as showCommonTitleDialog, showNewVersionDialog,
        // showExitConfirmDialog and showContinueTaskDialog; each fills the title, body and buttons
        // differently.
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.commonDialogWindowAnim);
        dialog.setContentView(R.layout.dialog_common_with_title);
        TextView title = (TextView) dialog.findViewById(R.id.tv_common_dialog_title);
        TextView content = (TextView) dialog.findViewById(R.id.tv_common_dialog_content);
        TextView leftBtn = (TextView) dialog.findViewById(R.id.tv_common_dialog_left);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.tv_common_dialog_right);
        Resources res = ctx.getResources();
        title.setText(res.getString(R.string.hint));
        content.setText(TextFormatUtil.format(res.getString(R.string.hint_bind_phone)));
        leftBtn.setText(res.getString(R.string.cancel));
        rightBtn.setText(res.getString(R.string.bind_phone));
        // Left button gets the login type and context, so its handling can depend on how the user
        // logged in; right button runs the caller's DialogAction.
        leftBtn.setOnClickListener(new LoginTypeClickListener(loginType, ctx, dialog));
        rightBtn.setOnClickListener(new DialogActionRunListener(action, dialog));
        // Back key and outside touches are disabled, so the dialog closes only through its
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // When canTurnBack is false the cancel button is hidden, leaving the bind button as the
        // only way out.
        if (!canTurnBack) {
            leftBtn.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * Generic titled confirm dialog: the left button runs action, the right button runs the
     * caller's listener, which is not handed this dialog.
     */
    public static void showCommonTitleDialog(final Context ctx, String msg, boolean canTurnBack, String title, final DialogAction action, View.OnClickListener listener, boolean visible) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.commonDialogWindowAnim);
        dialog.setContentView(R.layout.dialog_common_with_title);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_common_dialog_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_common_dialog_content);
        TextView leftBtn = (TextView) dialog.findViewById(R.id.tv_common_dialog_left);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.tv_common_dialog_right);
        Resources res = ctx.getResources();
        tvTitle.setText(title);
        // A null or empty msg falls back to the device-change hint string; the "" check comes
        // first, so a null msg reaches the fallback rather than TextFormatUtil.format.
        tvContent.setText("".equals(msg) || msg == null ? TextFormatUtil.format(res.getString(R.string.hint_change_divice)) : TextFormatUtil.format(msg));
        leftBtn.setText(res.getString(R.string.cancel));
        // visible and canTurnBack both hide the left button, so it shows only when both are true.
        if(!visible) {
            leftBtn.setVisibility(View.GONE);
        }
        rightBtn.setText(res.getString(R.string.confirm));
        leftBtn.setOnClickListener(new DialogActionRunListener(action, dialog));
        rightBtn.setOnClickListener(listener);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!canTurnBack) {
            leftBtn.setVisibility(View.GONE);
        }
        dialog.show();
    }


    /**
     * 退出提示
     */
    public static void showExitMoneyDialog(final Context ctx, boolean isCanExit) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.commonDialogWindowAnim);
        dialog.setContentView(R.layout.dialog_exit_content);
        TextView exitHint = (TextView) dialog.findViewById(R.id.tv_dialog_exit_money);
        // The current amount from AppConfig2 is concatenated into the message before formatting.
        exitHint.setText(TextFormatUtil.format("您已经赚了" + AppConfig2.getAmount() + "元，加油赚更多吧！"));
        TextView exitBtn = (TextView) dialog.findViewById(R.id.tv_dialog_exit_yes);
        TextView continueBtn = (TextView) dialog.findViewById(R.id.tv_dialog_exit_no);
        Button apprentice = (Button) dialog.findViewById(R.id.bt_dialog_exit_apprentice_help);
        // isCanExit is passed to the exit listener, which decides what leaving means; continue and
        // the apprentice-help button each get the context and dialog.
        exitBtn.setOnClickListener(new LogoutClickListener(dialog, isCanExit, ctx));
        continueBtn.setOnClickListener(new LogoutCancelClickListener(ctx, dialog));
        apprentice.setOnClickListener(new ApprenticeClickListener(ctx, dialog));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    public static void showNoNetworkDialog(Context ctx) {
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.commonDialogWindowAnim);
        dialog.setContentView(R.layout.dialog_no_network);
        TextView ok = (TextView) dialog.findViewById(R.id.bt_dialog_no_net);
        // The OK listener is given neither dialog nor context, and the dialog cannot be cancelled,
        // so it has no other way to close.
        ok.setOnClickListener(new CloseUiClickListener());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showNewVersionDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.commonDialogWindowAnim);
        dialog.setContentView(R.layout.dialog_common_with_title);
        TextView title = (TextView) dialog.findViewById(R.id.tv_common_dialog_title);
        TextView content = (TextView) dialog.findViewById(R.id.tv_common_dialog_content);
        TextView leftBtn = (TextView) dialog.findViewById(R.id.tv_common_dialog_left);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.tv_common_dialog_right);
        // Turns the two-button layout into a single-button one: the right button is hidden and the
        // left one takes its background and a confirm label.
        rightBtn.setVisibility(View.GONE);
        leftBtn.setText("确认");
        leftBtn.setOnClickListener(new DismissSimpleClickListener(dialog));
        title.setText("提示");
        leftBtn.setBackgroundResource(R.drawable.com_dia_right_bg);
        content.setText(R.string.isNewVersion);
        content.setGravity(Gravity.CENTER);
        // Back key closes it but outside touches do not; the dismiss listener runs on either path.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new ClickResetListener());
        dialog.show();
    }

    /**
     * 显示分享提示的弹窗
     */
    public static void showShareTipDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.commonDialogWindowAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // getDimension returns pixels as a float; the cast truncates to a whole pixel size for the
        // fixed-size window.
        lp.width = (int) context.getResources().getDimension(R.dimen.x278);
        lp.height = (int) context.getResources().getDimension(R.dimen.y211);
        window.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_share_tip);
        TextView tv1 = (TextView) dialog.findViewById(R.id.tv1);
        TextView tvTip = (TextView) dialog.findViewById(R.id.tv_share_tip_click);
        // The span is built from the layout's own text, so characters 24 to 27 are highlighted;
        // that text must be at least 28 characters long or setSpan throws
        // IndexOutOfBoundsException.
        SpannableString pointPace = new SpannableString(tv1.getText().toString());
        pointPace.setSpan(new BoldForegroundColorSpan(Color.rgb(249, 89, 15)), 24, 28,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(pointPace);
        tvTip.setOnClickListener(new DismissClickListener(dialog));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The dismiss listener receives the context and runs whether the dialog is closed by
        // button, back key or outside touch.
        dialog.setOnDismissListener(new SharedDismissListener(context));
        dialog.show();
    }

    /**
     * 显示微信绑定的弹窗
     */
    public static void showBindWxDialog(Context context, String name) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.commonDialogWindowAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) context.getResources().getDimension(R.dimen.x294);
        lp.height = (int) context.getResources().getDimension(R.dimen.y278);
        window.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_bindwx_tip);
        RelativeLayout item = (RelativeLayout) dialog.findViewById(R.id.rl_item);
        TextView tvName = (TextView) dialog.findViewById(R.id.tv_gzh);
        // The same name is shown and passed to the item's copy listener, so the text copied
        // matches the text displayed.
        tvName.setText(name);
        item.setOnClickListener(new CopyTextListener(context, name));
        TextView tvTip = (TextView) dialog.findViewById(R.id.tv_bindwx_tip_click);
        tvTip.setOnClickListener(new WeChatBindListener(context, dialog));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new ClickResetDismissListener());
        dialog.show();
    }

    /**
     * 显示分享的内容
     */
    public static void showShareOtherDialog(Context context, String title, String content, String link, String imgUrl, String imgLocalPath) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // lp.MATCH_PARENT is the static constant read through the instance; the window fills the
        // screen.
        lp.width = lp.MATCH_PARENT;
        lp.height = lp.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_share_other);
        // Dismiss listener is attached before the views are wired so it covers every way the sheet
        // closes.
        dialog.setOnDismissListener(new GcDismissListener());
        RelativeLayout shareAll = (RelativeLayout) dialog.findViewById(R.id.rl_all);
        RelativeLayout shareWx = (RelativeLayout) dialog.findViewById(R.id.wx);
        RelativeLayout sharePyq = (RelativeLayout) dialog.findViewById(R.id.pyq);
        RelativeLayout shareXlwb = (RelativeLayout) dialog.findViewById(R.id.xlwb);
        RelativeLayout shareQQ = (RelativeLayout) dialog.findViewById(R.id.qq);
        RelativeLayout shareQzone = (RelativeLayout) dialog.findViewById(R.id.qq_zone);
        RelativeLayout shareSms = (RelativeLayout) dialog.findViewById(R.id.sms);
        // The background tap listener gets all six icons plus the dialog, so it can act on the
        // icons before closing.
        shareAll.setOnClickListener(new ShareIconAnimListener(context, shareWx, shareQQ, sharePyq, shareQzone, shareXlwb, shareSms, dialog));
        // WeChat, moments and QQ share the local image path; Qzone, SMS and Weibo instead share
        // title, content, link and image URL.
        shareWx.setOnClickListener(new ShareFriendsListener(context, imgLocalPath, dialog));
        sharePyq.setOnClickListener(new SharePosterListener(context, imgLocalPath, dialog));
        shareQQ.setOnClickListener(new QqShareListener(context, imgLocalPath, dialog));
        shareQzone.setOnClickListener(new QzoneShareListener(context, title, content, link, imgUrl, dialog));
        shareSms.setOnClickListener(new SmsShareListener(context, title, content, link, imgUrl, dialog));
        shareXlwb.setOnClickListener(new WeiboShareListener(context, title, content, link, imgUrl, dialog));
        Animation shareAnim = AnimationUtils.loadAnimation(context, R.anim.share_icon_ainm);
        Animation shareAnim2 = AnimationUtils.loadAnimation(context, R.anim.share_icon_ainm2);
        Animation shareAnim3 = AnimationUtils.loadAnimation(context, R.anim.share_icon_ainm3);
        // Icons are paired on three animations, WeChat with QQ, moments with Qzone, Weibo with
        // SMS; attaching them before show lets each pair start when first drawn.
        shareWx.setAnimation(shareAnim3);
        shareQQ.setAnimation(shareAnim3);
        sharePyq.setAnimation(shareAnim2);
        shareQzone.setAnimation(shareAnim2);
        shareXlwb.setAnimation(shareAnim);
        shareSms.setAnimation(shareAnim);
        dialog.show();
    }

    /**
     * 显示分享内容的弹窗
     */
    public static void showShareContentDialog(Context context, ShareList shareList) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = lp.MATCH_PARENT;
        lp.height = lp.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_share_content);
        ImageView wx = (ImageView) dialog.findViewById(R.id.iv_share_content_wx);
        ImageView wxzq = (ImageView) dialog.findViewById(R.id.iv_share_content_wx_pyq);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_share_content);
        TextView tv_wx = (TextView) dialog.findViewById(R.id.tv_wx);
        TextView tv_pyq = (TextView) dialog.findViewById(R.id.tv_pyq);
        RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.rl_all);

        // Example: with an income of 0.5 the text is "分享后每阅读1次加\n0.5元哦~"; string concatenation
        // turns a null income into the text null.
        SpannableString pointPace = new SpannableString("分享后每阅读1次加\n" + shareList.getIncome() + "元哦~");
        // Sizes characters 3 to 7, from the fourth character through the count character, to
        // dimension x18; the span ends before index 8, the last character ahead of the newline.
        pointPace.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.x18)), 3, 8,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(pointPace);
        wx.setOnClickListener(new ShareSessionListener(context, shareList, dialog));
        wxzq.setOnClickListener(new ShareTimelineListener(context, shareList, dialog));
        // The background tap listener gets both icons and both labels along with the dialog.
        rl.setOnClickListener(new AnimatedCloseListener(context, wx, wxzq, tv_wx, tv_pyq, dialog));
        dialog.setCancelable(true);
        // Back key closes it but outside touches do not; the dismiss listener runs either way.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new ResetClickOnDismissListener());
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.share_icon_ainm);
        Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.share_icon_ainm2);
        Animation anim3 = AnimationUtils.loadAnimation(context, R.anim.alpha_dialog_text);
        // The two share icons use different movement animations and both labels share the
        // fade-style one.
        wx.setAnimation(anim2);
        wxzq.setAnimation(anim);
        tv_wx.setAnimation(anim3);
        tv_pyq.setAnimation(anim3);
        dialog.show();
    }

    /**
     * 我的二维码
     */
    public static void showMyCodeDialog(Context context, String qrUrl) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = lp.MATCH_PARENT;
        lp.height = lp.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_my_code);
        ImageView code = (ImageView) dialog.findViewById(R.id.iv_code);
        ImageView close = (ImageView) dialog.findViewById(R.id.iv_close);
        // The close listener gets the code image and the dialog; the dismiss listener gets the
        // same image view.
        close.setOnClickListener(new ImageAnimateClickListener(context, code, dialog));
        dialog.setOnDismissListener(new ImageRecycleDismissListener(code));
        // Fetches the QR image from qrUrl with 20000 ms connect, read and write timeouts; the
        // callback receives the ImageView and may complete after show, so the dialog first appears
        // without the code.
        NetClient.get().url(qrUrl).build().connTimeOut(20000).readTimeOut(20000).writeTimeOut(20000).execute(new ImageLoadCallback(code, context));
        dialog.show();
    }

    /**
     * 显示分享提示详情的弹窗
     */
    public static void showShareHintDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = lp.MATCH_PARENT;
        lp.height = lp.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_share_hint_detail);
        RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.rl_root);
        // Tapping anywhere on the root layout is the intended close path; back key and outside
        // touch also still close it, since cancelable is left at its default.
        rl.setOnClickListener(new DismissGcClickListener(dialog));
        dialog.setOnDismissListener(new HintDismissListener(context));
        dialog.show();
    }


    /**
     * 提示开启GPS
     */
    public static void showGpsRequiredDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.commonDialogWindowAnim);
        // Reuses the usage-access layout with the step text hidden, so only the message and two
        // buttons remain.
        dialog.setContentView(R.layout.dialog_open_usage_access_content);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_dialog_osa_content);
        tvContent.setText("亲，必须开启GPS才能进行本操作，请先开启GPS。\n成功开启GPS，继续做任务吧！");
        TextView tvStep = (TextView) dialog.findViewById(R.id.tv_dialog_osa_step);
        tvStep.setVisibility(View.GONE);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.bt_dialog_oua_cancel);
        TextView doIt = (TextView) dialog.findViewById(R.id.bt_dialog_oua_setting);
        // Differs from showGpsRequiredRetryDialog only in the two click listeners; the text and
        // layout are the same.
        cancelBtn.setOnClickListener(new DialogDismissEnableListener(dialog));
        doIt.setOnClickListener(new DismissGpsSettingsListener(dialog, context));
        // Not cancelable, so a button tap is the only way to close.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 提示开启GPS
     */
    public static void showGpsRequiredRetryDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.commonDialogWindowAnim);
        dialog.setContentView(R.layout.dialog_open_usage_access_content);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_dialog_osa_content);
        tvContent.setText("亲，必须开启GPS才能进行本操作，请先开启GPS。\n成功开启GPS，继续做任务吧！");
        TextView tvStep = (TextView) dialog.findViewById(R.id.tv_dialog_osa_step);
        tvStep.setVisibility(View.GONE);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.bt_dialog_oua_cancel);
        TextView doIt = (TextView) dialog.findViewById(R.id.bt_dialog_oua_setting);
        // The retry variant pairs a reset-style cancel listener with the app-settings listener.
        cancelBtn.setOnClickListener(new DialogDismissResetListener(dialog));
        doIt.setOnClickListener(new DismissAppSettingsListener(dialog, context));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * 退出确认
     */
    public static void showExitConfirmDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.commonDialogWindowAnim);
        dialog.setContentView(R.layout.dialog_common_with_title);
        TextView title = (TextView) dialog.findViewById(R.id.tv_common_dialog_title);
        TextView content = (TextView) dialog.findViewById(R.id.tv_common_dialog_content);
        TextView btnLeft = (TextView) dialog.findViewById(R.id.tv_common_dialog_left);
        TextView btnRight = (TextView) dialog.findViewById(R.id.tv_common_dialog_right);
        Resources res = context.getResources();
        title.setText(res.getString(R.string.hint));
        content.setText(res.getString(R.string.exit_hv));
        btnLeft.setText(res.getString(R.string.exit));
        btnRight.setText(res.getString(R.string.answer_task));
        // Left button is the exit action and gets the context; right button only closes the
        // dialog.
        btnLeft.setOnClickListener(new FinishActivityListener(context, dialog));
        btnRight.setOnClickListener(new DismissOnlyClickListener(dialog));
        // Dismiss listener runs after either button closes the dialog.
        dialog.setOnDismissListener(new ResetClickGcDismissListener());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 继续任务提示
     */
    public static void showContinueTaskDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.commonDialogWindowAnim);
        dialog.setContentView(R.layout.dialog_common_with_title);
        TextView title = (TextView) dialog.findViewById(R.id.tv_common_dialog_title);
        TextView content = (TextView) dialog.findViewById(R.id.tv_common_dialog_content);
        TextView btnLeft = (TextView) dialog.findViewById(R.id.tv_common_dialog_left);
        TextView btnRight = (TextView) dialog.findViewById(R.id.tv_common_dialog_right);
        Resources res = context.getResources();
        title.setText(res.getString(R.string.hint));
        content.setText(res.getString(R.string.ajax_nd_hv));
        btnRight.setText(res.getString(R.string.goon));
        // Hides the left button, leaving one continue button.
        btnLeft.setVisibility(View.GONE);
        btnRight.setOnClickListener(new DismissPlainClickListener(dialog));
        dialog.setOnDismissListener(new ResetClickDismissListener());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 奖励弹框，remark 为空时使用不带副标题的布局
     */
    public static void showAwardDialog(Context context, String sum, String remark) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setWindowAnimations(R.style.commonDialogWindowAnim);
        window.setAttributes(lp);
        // An empty remark picks the layout without a subtitle; a null remark goes to the other
        // branch, where the subtitle is set to null and shows no text.
        if ("".equals(remark)) {
            dialog.setContentView(R.layout.dialog_hv_aword1);
        } else {
            dialog.setContentView(R.layout.dialog_hv_award);
            TextView sub = (TextView) dialog.findViewById(R.id.tv_sub);
            sub.setText(remark);
        }
        // Both layouts must contain rl_content and money, because these lookups run after either
        // branch.
        RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.rl_content);
        TextView tv = (TextView) dialog.findViewById(R.id.money);
        tv.setText(sum);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        rl.setOnClickListener(new AwardCloseListener(dialog, context));
        // Records in AppConfig2 that the award dialog was shown, just before it appears.
        AppConfig2.setAwardDialogShown(true);
        dialog.show();
    }

    /**
     * 任务奖励弹框，3秒后自动关闭
     */
    public static void showOfferAwordDialog(Context context, int type, String money) {
        final Dialog dialog = new Dialog(context);
        // A new Timer per call drives the automatic close; it is shared with the tap listener so a
        // tap can cancel the pending task.
        Timer timer = new Timer();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setWindowAnimations(R.style.commonDialogWindowAnim);
        window.setAttributes(lp);

        dialog.setContentView(R.layout.offer_aword);
        RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.rl_content);
        TextView tvNum = (TextView) dialog.findViewById(R.id.tv);

        // type 0 shows the pending-credit message, type 1 shows money after the greeting; any
        // other type keeps the layout's own text and ignores money.
        if (type == 0) {
            tvNum.setText("完成任务\n奖励将在5分钟内到账！");
        } else if (type == 1) {
            tvNum.setText("恭喜您获得\n" + money);
        }
        rl.setOnClickListener(new TimerCancelClickListener(timer, dialog));

        // The timer is scheduled after show, so the 3000 ms delay counts from when the dialog
        // appears.
        dialog.show();
        timer.schedule(new DismissTimerTask(dialog), 3000);
    }

    public static void showSuDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.commonDialogWindowAnim);
        dialog.setContentView(R.layout.dialog_su);
        // Sets the ClickBean flag to true before the dialog is set up.
        ClickBean.getInstance().setCanClick(true);
        TextView title_top = (TextView) dialog.findViewById(R.id.tv_title);
        TextView name = (TextView) dialog.findViewById(R.id.tv_name);
        TextView bt = (TextView) dialog.findViewById(R.id.tv_bt);
        TextView link = (TextView) dialog.findViewById(R.id.link);
        // setFlags replaces all paint flags with underline, so anti-aliasing is turned back on on
        // the next line.
        link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        link.getPaint().setAntiAlias(true);
        link.setText(R.string.why_use_su);
        ImageView iv = (ImageView) dialog.findViewById(R.id.iv);
        // Icon URL and title come from AppConfig2; ImageLoader loads the icon with the cached
        // display options.
        ImageLoader.getInstance().displayImage(AppConfig2.getSuIconUrl(), iv, ImageUtils.cachedOptions);
        title_top.setText(R.string.su_tip);
        name.setText(AppConfig2.getSuTitle());
        link.setOnClickListener(new ShowNoticeListener(context));
        bt.setText(R.string.su_bt);
        bt.setOnClickListener(new DownloadApkClickListener(dialog, context));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Stored before show so dismissCurrentDialog and setCurrentDialogCancelable can reach this
        // dialog later; any earlier reference is overwritten.
        currentDialog = dialog;
        dialog.show();
    }

    /**
     * Closes the dialog last stored by showSuDialog; does nothing if showSuDialog has never been
     * called.
     */
    public static void dismissCurrentDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog.dismiss();
        }
    }

    /**
     * Applies one flag to both back-key and outside-touch cancelling of the stored dialog, and
     * sets the ClickBean flag to true whenever a dialog is stored; with none stored it changes
     * nothing.
     */
    public static void setCurrentDialogCancelable(boolean cancelable) {
        if (currentDialog != null) {
            ClickBean.getInstance().setCanClick(true);
            currentDialog.setCancelable(cancelable);
            currentDialog.setCanceledOnTouchOutside(cancelable);
        }
    }
}
