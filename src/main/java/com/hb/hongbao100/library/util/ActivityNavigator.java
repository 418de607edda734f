/*
 * Starts the app's screens through explicit Intents, one static method per target activity, each
 * taking the caller's Context. Every extra is stored under a key read from a string resource with
 * context.getString, so the receiving activity must read it back through the same resource for the
 * keys to match. Most methods only build the Intent and call startActivity. launchMain instead
 * checks the shared ready flag in AppConfig2 and either posts a toolbar request or opens
 * MainActivity and closes the caller. The class keeps no state of its own.
 */
package com.hb.hongbao100.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hb.hongbao100.R;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.homebottom.HomeBarCallback;
import com.hb.hongbao100.presentation.model.sharelist.ShareList;
import com.hb.hongbao100.presentation.view.detail.AnchorDetailActivity;
import com.hb.hongbao100.presentation.view.detail.ApprenticeDetailActivity;
import com.hb.hongbao100.presentation.view.detail.GiftDetailActivity;
import com.hb.hongbao100.presentation.view.detail.MyDetailActivity;
import com.hb.hongbao100.presentation.view.detail.OtherDetailActivity;
import com.hb.hongbao100.presentation.view.detail.ShareDetailActivity;
import com.hb.hongbao100.presentation.view.detail.TaskDetailActivity;
import com.hb.hongbao100.presentation.view.detail.TitleShareActivity;
import com.hb.hongbao100.presentation.view.detail.highvalue.HighValueDetailActivity;
import com.hb.hongbao100.presentation.view.detail.highvalue.HighValueGuideActivity;
import com.hb.hongbao100.presentation.view.detail.highvalue.HighValueListActivity;
import com.hb.hongbao100.presentation.view.detail.offer.OfferGuideActivity;
import com.hb.hongbao100.presentation.view.detail.offer.OfferListDetailActivity;
import com.hb.hongbao100.presentation.view.home.MainActivity;
import com.hb.hongbao100.presentation.view.login.BindPhoneActivity;
import com.hb.hongbao100.presentation.view.login.LoginActivity;
import com.hb.hongbao100.presentation.view.login.LoginIndexActivity;

public class ActivityNavigator
{
    /**
     * Private so the class is used only through its static methods and never instantiated.
     */
    private ActivityNavigator()
    {
    }

    /**
     * Navigates to MainActivity only once AppConfig2 reports ready. Before that, it requests the
     * toolbar with a HomeBarCallback and does not navigate.
     */
    public static void launchMain(Context context)
    {
        if (!AppConfig2.isReady())
        {
            // On this branch no activity is started and context is not finished.
            ApiRequests.postToolbarRequest(context, new HomeBarCallback(context));
        }
        else
        {
            // When ready, context must be an Activity, because it is cast below to finish it; any
            // other Context type throws ClassCastException there.
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
            ((Activity)context).finish();
            ((Activity)context).overridePendingTransition(0, R.anim.base_slide_right_out);
        }
    }

    public static void openLoginIndex(Context context)
    {
        Intent intent = new Intent(context, LoginIndexActivity.class);
        context.startActivity(intent);
    }

    public static void openLogin(Context context)
    {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void openTaskDetail(Context context, String url, String adid)
    {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        // url and adid go under the R.string.url and R.string.adid keys. openTaskDetailWithApk
        // writes the same two keys, so one activity receives both shapes of Intent.
        intent.putExtra(context.getString(R.string.url), url);
        intent.putExtra(context.getString(R.string.adid), adid);
        context.startActivity(intent);
    }

    public static void openTaskDetailWithApk(Context context, String url, String adid, String apkurl, String iconurl)
    {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra(context.getString(R.string.url), url);
        intent.putExtra(context.getString(R.string.adid), adid);
        // Adds apkUrl and iconurl on top of the two keys openTaskDetail sets. An Intent from
        // openTaskDetail lacks them, so getStringExtra on these keys returns null there.
        intent.putExtra(context.getString(R.string.apkUrl), apkurl);
        intent.putExtra(context.getString(R.string.iconurl), iconurl);
        context.startActivity(intent);
    }

    public static void openBindPhone(Context context, User user, String userName)
    {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        // The whole User object goes under R.string.user and userName under R.string.name; the
        // receiver must read both back with the matching types.
        intent.putExtra(context.getString(R.string.user), user);
        intent.putExtra(context.getString(R.string.name), userName);
        context.startActivity(intent);
    }

    /**
     * needTitleImg is stored as a boolean under the R.string.needTitleImg key, and strPop under
     * R.string.pop.
     */
    public static void openMyDetail(Context context, String title, String url, boolean needTitleImg, String strPop)
    {
        Intent intent = new Intent(context, MyDetailActivity.class);
        intent.putExtra(context.getString(R.string.title), title);
        intent.putExtra(context.getString(R.string.url), url);
        intent.putExtra(context.getString(R.string.needTitleImg), needTitleImg);
        intent.putExtra(context.getString(R.string.pop), strPop);
        context.startActivity(intent);
    }

    public static void openGiftDetail(Context context, String title, String url)
    {
        // Same two keys, title and url, as openAnchorDetail, openOtherDetail and
        // openHighValueGuide; those methods differ only in the target activity.
        Intent intent = new Intent(context, GiftDetailActivity.class);
        intent.putExtra(context.getString(R.string.title), title);
        intent.putExtra(context.getString(R.string.url), url);
        context.startActivity(intent);
    }

    public static void openApprenticeDetail(Context context, String title, String url, boolean isRefresh)
    {
        Intent intent = new Intent(context, ApprenticeDetailActivity.class);
        intent.putExtra(context.getString(R.string.title), title);
        intent.putExtra(context.getString(R.string.url), url);
        // isRefresh is stored as a boolean under the R.string.need key, not under a key named
        // after the parameter.
        intent.putExtra(context.getString(R.string.need), isRefresh);
        context.startActivity(intent);
    }

    public static void openAnchorDetail(Context context, String title, String url)
    {
        Intent intent = new Intent(context, AnchorDetailActivity.class);
        intent.putExtra(context.getString(R.string.title), title);
        intent.putExtra(context.getString(R.string.url), url);
        context.startActivity(intent);
    }

    public static void openOtherDetail(Context context, String title, String url)
    {
        Intent intent = new Intent(context, OtherDetailActivity.class);
        intent.putExtra(context.getString(R.string.title), title);
        intent.putExtra(context.getString(R.string.url), url);
        context.startActivity(intent);
    }

    public static void openShareDetail(Context context, ShareList sharelist)
    {
        Intent intent = new Intent(context, ShareDetailActivity.class);
        // The ShareList object is the only extra, stored under R.string.shareEng.
        intent.putExtra(context.getString(R.string.shareEng), sharelist);
        context.startActivity(intent);
    }

    public static void openTitleShare(Context context, String url, String title, String shareTitle, String shareContent, String shareImg, String shareUrl, String shareText)
    {
        Intent intent = new Intent(context, TitleShareActivity.class);
        // Seven string extras, each under its own resource key; url and title use the same keys as
        // the other detail screens.
        intent.putExtra(context.getString(R.string.url), url);
        intent.putExtra(context.getString(R.string.title), title);
        intent.putExtra(context.getString(R.string.shareTitle), shareTitle);
        intent.putExtra(context.getString(R.string.shareContent), shareContent);
        intent.putExtra(context.getString(R.string.shareImg), shareImg);
        intent.putExtra(context.getString(R.string.shareUrl), shareUrl);
        // shareText goes under the R.string.shareBigImg key, so the receiver finds it by that name
        // rather than a shareText key.
        intent.putExtra(context.getString(R.string.shareBigImg), shareText);
        context.startActivity(intent);
    }

    public static void openHighValueList(Context context, String title)
    {
        Intent intent = new Intent(context, HighValueListActivity.class);
        // Only a title is sent; no url extra is added for this screen.
        intent.putExtra(context.getString(R.string.title), title);
        context.startActivity(intent);
    }

    public static void openHighValueGuide(Context context, String title, String url)
    {
        Intent intent = new Intent(context, HighValueGuideActivity.class);
        intent.putExtra(context.getString(R.string.title), title);
        intent.putExtra(context.getString(R.string.url), url);
        context.startActivity(intent);
    }

    /**
     * async is an int extra, so it must be read with getIntExtra. Keys are R.string.data,
     * url, async and msg, in parameter order.
     */
    public static void openHighValueDetail(Context context, String data, String url, int async, String title)
    {
        Intent intent = new Intent(context, HighValueDetailActivity.class);
        intent.putExtra(context.getString(R.string.data), data);
        intent.putExtra(context.getString(R.string.url), url);
        intent.putExtra(context.getString(R.string.async), async);
        // Unlike the other methods here, the title is not under R.string.title, so reading title
        // through that key on this screen gives null.
        intent.putExtra(context.getString(R.string.msg), title);
        context.startActivity(intent);
    }

    public static void openOfferListDetail(Context context, String url, String title)
    {
        Intent intent = new Intent(context, OfferListDetailActivity.class);
        // Puts url before title, the reverse of openGiftDetail's order; the order of extras does
        // not matter, only the keys.
        intent.putExtra(context.getString(R.string.url), url);
        intent.putExtra(context.getString(R.string.title), title);
        context.startActivity(intent);
    }

    /**
     * Each value goes under the R.string key of its parameter's name (platform under platForm).
     */
    public static void openOfferGuide(Context context, String url, String platform, String title, String rate)
    {
        Intent intent = new Intent(context, OfferGuideActivity.class);
        intent.putExtra(context.getString(R.string.url), url);
        intent.putExtra(context.getString(R.string.platForm), platform);
        intent.putExtra(context.getString(R.string.title), title);
        // rate is passed as a String extra, not as a number.
        intent.putExtra(context.getString(R.string.rate), rate);
        context.startActivity(intent);
    }

}
