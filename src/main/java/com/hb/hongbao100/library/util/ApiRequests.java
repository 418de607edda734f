/*
 * Static helpers that send the app's API calls through NetClient and build signed URLs that carry
 * user credentials. Each post method starts a fresh NetClient builder and adds form parameters,
 * most of them named by string resources. It then builds the request and executes it with the
 * caller's callback, which handles the response. Most requests share the same device fields: an
 * Md5Util hash of the device id, the current user's token (empty when there is no user), the app
 * version, and AppConfig2's last request time, read at call time. The buildSigned methods instead
 * append user fields to a url, parse its query into a map with KeyValueParser, and append a
 * signature computed by SignUtils.
 */
package com.hb.hongbao100.library.util;

import android.content.Context;
import android.os.Build;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.NetClient;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.hb.hongbao100.presentation.application.HB100Application;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;

import java.util.Map;

public class ApiRequests {

    // 设备信息
    public static void postDeviceProfile(final Context context, ResponseCallback callback) {
        // Parameter names come from string resources, so editing one of those resources changes
        // the key sent to the server. The device id is sent only as its Md5Util hash. The pid is
        // the stored preference, or empty if none was ever saved. The channel comes from the
        // manifest meta-data entry "hb_admin". isroot is "true" or "false" through string
        // concatenation.
        NetClient.newBuilder().url(ApiUrls.registerUrl)
                .addParam(context.getString(R.string.deviceid), Md5Util.md5(AppUtil.getDeviceId(context)))
                .addParam(context.getString(R.string.type), context.getString(R.string.one))
                .addParam(context.getString(R.string.token), getUserToken(context))
                .addParam(context.getString(R.string.ostype), context.getString(R.string.android))
                .addParam(context.getString(R.string.messageToken), HB100Application.getRegistrationId())
                .addParam(context.getString(R.string.deviceName), AppUtil.getDeviceName())
                .addParam(context.getString(R.string.pm), AppUtil.getPhoneModel())
                .addParam(context.getString(R.string.osVersion), Build.VERSION.RELEASE)
                .addParam(context.getString(R.string.simid), AppUtil.getSimId(context))
                .addParam(context.getString(R.string.simType), AppUtil.getSimType(context))
                .addParam(context.getString(R.string.netType), AppUtil.getNetworkType(context))
                .addParam(context.getString(R.string.pid), getStoredPid(context))
                .addParam(context.getString(R.string.channel), AppUtil.getMetaData(context, "hb_admin"))
                .addParam(context.getString(R.string.v), AppUtil.getVersionName(context))
                .addParam(context.getString(R.string.isroot), "" + AppUtil.isRooted())
                .addParam(context.getString(R.string.qrt), String.valueOf(AppConfig2.getLastRequestTime()))
                .build()
                .execute(callback);
    }

    // 手机短信验证码
    public static void postMobileValidation(final Context context, String mobile, String action, String validCode, ResponseCallback callback) {
        // Sends the same device profile as postDeviceProfile, but to loginUrl, with the mobile
        // number, the entered code and the action added. The caller's strings are passed
        // unchanged.
        NetClient.newBuilder().url(ApiUrls.loginUrl)
                .addParam("mob", mobile)
                .addParam("validcode", validCode)
                .addParam(context.getString(R.string.deviceid), Md5Util.md5(AppUtil.getDeviceId(context)))
                .addParam(context.getString(R.string.type), context.getString(R.string.one))
                .addParam(context.getString(R.string.token), getUserToken(context))
                .addParam(context.getString(R.string.ostype), context.getString(R.string.android))
                .addParam(context.getString(R.string.messageToken), HB100Application.getRegistrationId())
                .addParam(context.getString(R.string.deviceName), AppUtil.getDeviceName())
                .addParam(context.getString(R.string.pm), AppUtil.getPhoneModel())
                .addParam(context.getString(R.string.osVersion), Build.VERSION.RELEASE)
                .addParam(context.getString(R.string.simid), AppUtil.getSimId(context))
                .addParam(context.getString(R.string.simType), AppUtil.getSimType(context))
                .addParam(context.getString(R.string.netType), AppUtil.getNetworkType(context))
                .addParam(context.getString(R.string.pid), getStoredPid(context))
                .addParam(context.getString(R.string.channel), AppUtil.getMetaData(context, "hb_admin"))
                .addParam(context.getString(R.string.v), AppUtil.getVersionName(context))
                .addParam(context.getString(R.string.isroot), "" + AppUtil.isRooted())
                .addParam("action", action)
                .addParam(context.getString(R.string.qrt), String.valueOf(AppConfig2.getLastRequestTime()))
                .build().execute(callback);

    }

    public static void postVersionCheck(final Context context, ResponseCallback callback) {
        // Carries no token, uid or qrt, so it needs no current user.
        NetClient.newBuilder().url(ApiUrls.versionCheckUrl)
                .addParam(context.getString(R.string.deviceid), Md5Util.md5(AppUtil.getDeviceId(context)))
                .addParam(context.getString(R.string.pm), AppUtil.getPhoneModel())
                .addParam(context.getString(R.string.osVersion), Build.VERSION.RELEASE)
                .addParam(context.getString(R.string.v), AppUtil.getVersionName(context))
                .addParam(context.getString(R.string.channel), AppUtil.getMetaData(context, "hb_admin"))
                .build().execute(callback);
    }

    public static void postUserInfo(final Context context, long uid, ResponseCallback callback) {
        // The uid is sent as a plain decimal string, so 0 goes out as "0".
        NetClient.newBuilder().url(ApiUrls.userInfoUrl)
                .addParam("uid", String.valueOf(uid))
                .addParam(context.getString(R.string.deviceid), Md5Util.md5(AppUtil.getDeviceId(context)))
                .addParam(context.getString(R.string.token), getUserToken(context))
                .addParam(context.getString(R.string.v), AppUtil.getVersionName(context))
                .addParam(context.getString(R.string.qrt), String.valueOf(AppConfig2.getLastRequestTime()))
                .build().execute(callback);
    }

    public static void postSendVerifyCode(final Context context, String mobile, ResponseCallback callback) {
        // The mobile number is sent as given, with no formatting or validation here.
        NetClient.newBuilder().url(ApiUrls.sendVerifyCodeUrl)
                .addParam(context.getString(R.string.deviceid), Md5Util.md5(AppUtil.getDeviceId(context)))
                .addParam(context.getString(R.string.channel), AppUtil.getMetaData(context, "hb_admin"))
                .addParam(context.getString(R.string.v), AppUtil.getVersionName(context))
                .addParam("mobile", mobile)
                .addParam(context.getString(R.string.token), getUserToken(context))
                .addParam(context.getString(R.string.qrt), String.valueOf(AppConfig2.getLastRequestTime()))
                .build().execute(callback);

    }

    public static void postAutoLogin(final Context context, String uid, ResponseCallback callback) {
        // Unlike postUserInfo, the uid arrives already as a string and is passed through
        // untouched.
        NetClient.newBuilder().url(ApiUrls.autoLoginUrl)
                .addParam("uid", uid)
                .addParam(context.getString(R.string.deviceid), Md5Util.md5(AppUtil.getDeviceId(context)))
                .addParam(context.getString(R.string.token), getUserToken(context))
                .addParam(context.getString(R.string.v), AppUtil.getVersionName(context))
                .addParam(context.getString(R.string.qrt), String.valueOf(AppConfig2.getLastRequestTime()))
                .build().execute(callback);
    }

    private static String getStoredPid(Context context) {
        // Reads the "pid" preference and falls back to an empty string when it was never stored.
        return PrefsUtils.getString(context, "pid", "");
    }

    private static String getUserToken(Context context) {
        // Returns an empty string both when there is no current user and when that user has no
        // token, so it never returns null.
        User user = CurrentUserManager.getInstance(context).getCurrentUser();
        if (user != null){
            if (user.getToken() == null) return "";
            return user.getToken();
        }
        return "";
    }

    public static String buildSignedUrl(Context context, String url, String param) {
        // Appends uid, device id, token and the last request time from the current user, then the
        // caller's extra parameters, then the signature. param is trimmed first, so it must not be
        // null.
        User mUser = CurrentUserManager.getInstance(context).getCurrentUser();
        param = param.trim();
        if (mUser == null) {
            // With no user the toast is shown, but the method still goes on to sign and return the
            // url, with only the caller's param in it.
            ToastHelper.getInstance().show(context, "\u767b\u5f55\u72b6\u6001\u5f02\u5e38\uff01\u8bf7\u91cd\u542fAPP");
        } else {
            // Uses the device id stored on the user object as is, while the post methods send an
            // Md5Util hash of AppUtil's device id. The two values are therefore not
            // interchangeable.
            url = url + context.getString(R.string.uid_param) + mUser.getId() + context.getString(R.string.append_deviceid)
                    + mUser.getDeviceId() + context.getString(R.string.append_token) + mUser.getToken() + context.getString(R.string.os_rqt)
                    + AppConfig2.getLastRequestTime();
        }
        // A param that is empty after trimming is skipped, so nothing extra reaches the signed
        // query.
        if (!"".equals(param)) {
            url = url + param;
        }
        // "?" is a regex metacharacter, hence the escape. A url without "?" (no user) signs an
        // empty map. Only the text between the first and second "?" gets signed.
        String[] arr = url.split("\\?");
        // KeyValueParser.parse returns null for an empty string, so a url without "?" passes null
        // to signUrl rather than a map. Example: "h/p?uid=5&token=t" splits into "h/p" and the map
        // {uid=5, token=t}.
        Map<String, String> requestInfo = KeyValueParser.parse(arr.length > 1 ? arr[1] : "", "=", "&", true);
        // The signature is appended after the split, so the sign value itself is never part of the
        // map it signs.
        url = url + context.getString(R.string.append_sign) + SignUtils.signUrl(arr[0], requestInfo);
        return url;
    }

    /**
     * Signs the same way as buildSignedUrl, with v placed before uid. With no current user it
     * shows the same toast and signs the url with v only.
     */
    public static String buildSignedUrlWithVersion(Context context, String url) {
        User mUser = CurrentUserManager.getInstance(context).getCurrentUser();
        // v is appended before any user fields, so it falls inside the signed query even when
        // there is no user.
        url = url + context.getString(R.string.append_v) + AppUtil.getVersionName(context);
        if (mUser == null) {
            ToastHelper.getInstance().show(context, "\u767b\u5f55\u72b6\u6001\u5f02\u5e38\uff01\u8bf7\u91cd\u542fAPP");
        } else {
            url = url + context.getString(R.string.append_uid) + mUser.getId() +
                    context.getString(R.string.append_deviceid) + mUser.getDeviceId() +
                    context.getString(R.string.append_token) + mUser.getToken() + context.getString(R.string.os_rqt)
                    + AppConfig2.getLastRequestTime();
        }
        String[] arr = url.split("\\?");
        Map<String, String> requestInfo = KeyValueParser.parse(arr[1], "=", "&", true);
        url = url + context.getString(R.string.append_sign) + SignUtils.signUrl(arr[0], requestInfo);
        return url;
    }


    public static String buildSignedUrlNoDevice(Context context, String url) {
        // Works like buildSignedUrl, but appends only uid, token and the last request time: there
        // is no device id and no caller param.
        User mUser = CurrentUserManager.getInstance(context).getCurrentUser();
        if (mUser == null) {
            ToastHelper.getInstance().show(context, "\u767b\u5f55\u72b6\u6001\u5f02\u5e38\uff01\u8bf7\u91cd\u542fAPP");
        } else {
            // The uid goes first, using the same uid_param resource as buildSignedUrl. This keeps
            // it at the start of the appended query.
            url = url + context.getString(R.string.uid_param) + mUser.getId();
            url = url + context.getString(R.string.append_token) + mUser.getToken() + context.getString(R.string.os_rqt) + AppConfig2.getLastRequestTime();
        }
        String[] arr = url.split("\\?");
        Map<String, String> requestInfo = KeyValueParser.parse(arr.length > 1 ? arr[1] : "", "=", "&", true);
        url = url + context.getString(R.string.append_sign) + SignUtils.signUrl(arr[0], requestInfo);
        return url;
    }

    public static void postAdRequest(final Context context, long uid, String adKey, ResponseCallback callback) {
        NetClient.newBuilder().url(ApiUrls.adInfoUrl)
                .addParam("uid",uid == 0 ? "":String.valueOf(uid))
                .addParam(context.getString(R.string.token), getUserToken(context) == null ? "":getUserToken(context))
                .addParam("adid", adKey)
                .addParam(context.getString(R.string.deviceid), Md5Util.md5(AppUtil.getDeviceId(context)))
                .addParam(context.getString(R.string.qrt), String.valueOf(AppConfig2.getLastRequestTime()))
                .build().execute(callback);
    }

    public static void postAdTaskRequest(final Context context, long uid, String adKey, String btype, String taskId, ResponseCallback callback) {
        // Sends the same fields as postAdRequest to doTaskUrl, adding btype and taskid exactly as
        // given.
        NetClient.newBuilder().url(ApiUrls.doTaskUrl)
                .addParam("uid",uid == 0 ? "":String.valueOf(uid))
                .addParam(context.getString(R.string.token), getUserToken(context) == null ? "":getUserToken(context))
                .addParam("adid", adKey)
                .addParam(context.getString(R.string.deviceid), Md5Util.md5(AppUtil.getDeviceId(context)))
                .addParam("btype",btype)
                .addParam("taskid",taskId)
                .addParam(context.getString(R.string.qrt), String.valueOf(AppConfig2.getLastRequestTime()))
                .build().execute(callback);
    }

    public static void postShareTypeList(final Context context, long uid, ResponseCallback callback) {
        // Uses the same uid rule as postAdRequest: 0 becomes empty. It adds the version but no
        // type or page.
        NetClient.newBuilder().url(ApiUrls.arcTypeListUrl)
                .addParam("uid",uid == 0 ? "":String.valueOf(uid))
                .addParam(context.getString(R.string.token), getUserToken(context) == null ? "":getUserToken(context))
                .addParam(context.getString(R.string.deviceid), Md5Util.md5(AppUtil.getDeviceId(context)))
                .addParam(context.getString(R.string.v), AppUtil.getVersionName(context))
                .addParam(context.getString(R.string.qrt), String.valueOf(AppConfig2.getLastRequestTime()))
                .build().execute(callback);
    }
    // 根据类型获取列表
    public static void postShareList(Context context, long uid, String page, String typeId, ResponseCallback callback) {
        // An empty, null or "0" page all send an empty p.
        NetClient.newBuilder().url(ApiUrls.arcListUrl)
                .addParam("uid",uid == 0 ? "":String.valueOf(uid))
                .addParam(context.getString(R.string.token), getUserToken(context) == null ? "":getUserToken(context))
                .addParam(context.getString(R.string.deviceid), Md5Util.md5(AppUtil.getDeviceId(context)))
                .addParam(context.getString(R.string.v), AppUtil.getVersionName(context))
                .addParam("typeid", typeId)
                .addParam("p",("".equals(page) || page == null || "0".equals(page)) ? "" : page )
                .addParam(context.getString(R.string.qrt), String.valueOf(AppConfig2.getLastRequestTime()))
                .build().execute(callback);
    }

    public static void postToolbarRequest(final Context context, ResponseCallback callback) {
        // Sends no uid or token, only version, OS and request-time fields, so it works before
        // login.
        NetClient.newBuilder().url(ApiUrls.toolbarUrl)
                .addParam(context.getString(R.string.deviceid), Md5Util.md5(AppUtil.getDeviceId(context)))
                .addParam(context.getString(R.string.v), AppUtil.getVersionName(context))
                .addParam(context.getString(R.string.osVersion), Build.VERSION.RELEASE)
                .addParam(context.getString(R.string.ostype), context.getString(R.string.android))
                .addParam(context.getString(R.string.qrt), String.valueOf(AppConfig2.getLastRequestTime()))
                .build().execute(callback);
    }

    public static void postNextDown(final Context context, String k, ResponseCallback callback) {
        // k is forwarded unchanged alongside the device and OS fields.
        NetClient.newBuilder().url(ApiUrls.nextDownUrl)
                .addParam("k", k)
                .addParam(context.getString(R.string.deviceid), Md5Util.md5(AppUtil.getDeviceId(context)))
                .addParam(context.getString(R.string.v), AppUtil.getVersionName(context))
                .addParam(context.getString(R.string.osVersion), Build.VERSION.RELEASE)
                .addParam(context.getString(R.string.ostype), context.getString(R.string.android))
                .addParam(context.getString(R.string.qrt), String.valueOf(AppConfig2.getLastRequestTime())).build()
                .execute(callback);
    }

    public static void postHighValueList(Context context, long uid, String p, ResponseCallback callback) {
        // Unlike the ad and share calls, a uid of 0 is sent as "0", not as empty. p follows the
        // share-list rule: "", null or "0" is sent as empty, so page "0" and page "" ask for the
        // same thing.
        NetClient.newBuilder().url(ApiUrls.highListUrl)
                .addParam("uid", String.valueOf(uid))
                .addParam(context.getString(R.string.deviceid), Md5Util.md5(AppUtil.getDeviceId(context)))
                .addParam(context.getString(R.string.token), getUserToken(context) == null ? "":getUserToken(context))
                .addParam(context.getString(R.string.qrt), String.valueOf(AppConfig2.getLastRequestTime()))
                .addParam(context.getString(R.string.v), AppUtil.getVersionName(context))
                .addParam(context.getString(R.string.osVersion), Build.VERSION.RELEASE)
                .addParam(context.getString(R.string.ostype), context.getString(R.string.android))
                .addParam("p", ("".equals(p) || p == null || "0".equals(p)) ? "" : p )
                .build().execute(callback);
    }

    public static void postUtkeyReport(final Context context, long uid, String utkey, String prevUtkey, String success, ResponseCallback callback) {
        // Reports the utkey together with the previous one. success is a caller-supplied string
        // sent as is, not a boolean.
        NetClient.newBuilder().url(ApiUrls.highCommitUrl)
                .addParam("uid", String.valueOf(uid))
                .addParam("prevUtkey", prevUtkey)
                .addParam("utkey", utkey)
                .addParam("success", success)
                .addParam(context.getString(R.string.deviceid), Md5Util.md5(AppUtil.getDeviceId(context)))
                .addParam(context.getString(R.string.token), getUserToken(context) == null ? "":getUserToken(context))
                .addParam(context.getString(R.string.qrt), String.valueOf(AppConfig2.getLastRequestTime()))
                .addParam(context.getString(R.string.v), AppUtil.getVersionName(context))
                .addParam(context.getString(R.string.osVersion), Build.VERSION.RELEASE)
                .addParam(context.getString(R.string.ostype), context.getString(R.string.android))
                .build().execute(callback);
    }


}
