/*
 * Keeps the app's process-wide settings and session values in static fields, reached through
 * static getters and setters, so every class that loads it sees and changes the same values. It
 * also holds fixed string keys and service identifiers as compile-time constants.
 * ActivityNavigator.launchMain reads isReady to decide whether to open MainActivity. A few getters
 * do more than return a field: getManufacturer falls back to AppUtil when nothing is stored, and
 * getLastRequestTime refreshes a stale timestamp before returning it. The two lists start empty
 * and non-null from the static initializer.
 */
package com.hb.hongbao100.library.util;

import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.presentation.model.sharelist.ShareList;
import com.hb.hongbao100.presentation.view.detail.ShareDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class AppConfig2
{
    /**
     * App identifiers and keys for the WeChat, QQ and Weibo services.
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_SECRET = "YOUR_WECHAT_APP_SECRET";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_SECRET";

    public static final String DOWNLOAD_STATUS = "download_status";

    /**
     * Short string keys gathered in one place. As static final String constants they are inlined
     * into callers at compile time, so an edit here takes effect only in classes compiled against
     * the new value.
     */
    public static final String IP = "ip";
    public static final String APP_NAME = "haobao100";
    public static final String ACTION = "action";
    public static final String VALID_CODE = "validcode";
    public static final String MOBILE = "mobile";
    public static final String MOB = "mob";

    public static final String USER_ID = "uid";
    public static final String AD_ID = "adid";
    public static final String BUSINESS_TYPE = "btype";
    public static final String TASK_ID = "taskid";
    public static final String REQUEST_TYPE = "rqt";
    public static final String TAB_HOME = "tab_home";
    public static final String TAB_SHARE = "tab_share";
    public static final String TAB_APPRENTICE = "tab_apprentice";
    public static final String TAB_CACHE = "tab_cache";
    public static final String TAB_MY = "tab_my";
    public static final String KEY = "k";
    public static final String OPEN_ID = "openid";
    public static final String UNION_ID = "unionid";
    public static final String TYPE = "type";
    public static final String DEVICE_ID = "deviceid";
    public static final String TOKEN = "token";
    public static final String OS_TYPE = "osType";
    public static final String MESSAGE_TOKEN = "messageToken";
    public static final String DEVICE_NAME = "deviceName";
    public static final String OS_VERSION = "osVersion";
    public static final String PHONE_MODEL = "pm";
    public static final String SIM_ID = "simid";
    public static final String SIM_TYPE = "simType";
    public static final String NETWORK = "net";
    public static final String PID = "pid";
    public static final String CHANNEL = "channel";
    public static final String VERSION = "v";
    public static final String TYPE_ID = "typeid";
    public static final String IS_ROOT = "isroot";
    public static final String PLATFORM = "p";
    /**
     * enabled and SANDBOX are public and mutable, so any class can change them directly. DEBUG is
     * final and false, so code guarded by it is compiled out.
     */
    public static boolean enabled = true;

    /**
     * Starts false; while it is false, ActivityNavigator.launchMain posts a toolbar request
     * instead of opening MainActivity.
     */
    private static boolean ready = false;
    private static boolean notifyEnabled = true;
    private static boolean offerSdksInitialized = false;
    private static String giftRefreshUrl;
    public static boolean SANDBOX = false;
    public static final boolean DEBUG = false;

    /**
     * These session strings start as "", so reading them before any setter runs gives "". Apart
     * from the pending ones, the other String fields below give null until they are set.
     */
    private static String accessToken = "";
    private static String phoneNumber = "";
    private static String nickname = "";
    private static String sessionId = "";
    private static String wxOfficialAccount;
    private static String updateApkPath;
    private static String suApkPath;
    private static String suIconUrl;
    /**
     * 0f until setAmount is called.
     */
    private static float amount;
    private static String shareBaseUrl;
    private static String suPackageName;
    private static boolean awardDialogShown;
    private static String manufacturer;
    private static long lastRequestTime;
    private static String suTitle;
    private static String suDownloadUrl;
    private static String currentTab;
    private static ShareList shareList;
    private static List<String> historyList;
    /**
     * Shared list returned as is by getShareDetailActivities, so additions and removals made
     * through that reference change this field for everyone.
     */
    private static List<ShareDetailActivity> shareDetailActivities;
    /**
     * Navigation left for MainActivity to run; "" when nothing is pending.
     */
    private static String pendingUrl = "";
    /**
     * Like pendingUrl, these three start as "", so an unset value reads as empty rather than null.
     */
    private static String pendingTitle = "";
    private static String pendingTaskId = "";
    private static String pendingTab = "";
    /**
     * suReported has no initializer and starts false. needSuReport is public and can be set
     * directly without a setter.
     */
    private static boolean suReported;
    public static boolean needSuReport = false;

    static {
        // Both lists exist before any getter runs, so getHistoryList and getShareDetailActivities
        // return non-null until setHistoryList replaces historyList.
        shareDetailActivities = new ArrayList<>();
        historyList = new ArrayList<>();
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        AppConfig2.sessionId = sessionId;
    }

    public static String getNickname() {
        return nickname;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static void setNickname(String nickname) {
        AppConfig2.nickname = nickname;
    }

    public static void setPhoneNumber(String phoneNumber) {
        AppConfig2.phoneNumber = phoneNumber;
    }

    public static void setShareList(ShareList shareList) {
        AppConfig2.shareList = shareList;
    }

    public static ShareList getShareList() {
        return shareList;
    }

    public static void setAccessToken(String accessToken) {
        AppConfig2.accessToken = accessToken;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setSuApkPath(String suApkPath) {
        AppConfig2.suApkPath = suApkPath;
    }

    public static String getSuApkPath() {
        return suApkPath;
    }

    public static String getSuTitle() {
        return suTitle;
    }

    public static void setSuTitle(String suTitle) {
        AppConfig2.suTitle = suTitle;
    }

    public static String getSuIconUrl() {
        return suIconUrl;
    }

    public static void setSuIconUrl(String suIconUrl) {
        AppConfig2.suIconUrl = suIconUrl;
    }

    public static String getSuPackageName() {
        return suPackageName;
    }

    public static void setSuPackageName(String suPackageName) {
        AppConfig2.suPackageName = suPackageName;
    }

    public static String getSuDownloadUrl() {
        return suDownloadUrl;
    }

    public static void setSuDownloadUrl(String suDownloadUrl) {
        AppConfig2.suDownloadUrl = suDownloadUrl;
    }

    public static boolean isOfferSdksInitialized() {
        return offerSdksInitialized;
    }

    public static void setOfferSdksInitialized(boolean offerSdksInitialized) {
        AppConfig2.offerSdksInitialized = offerSdksInitialized;
    }

    public static void setAwardDialogShown(boolean awardDialogShown) {
        AppConfig2.awardDialogShown = awardDialogShown;
    }

    public static boolean isAwardDialogShown() {
        return awardDialogShown;
    }

    public static String getManufacturer() {
        // A null or empty manufacturer falls back to AppUtil.getManufacturer() on every call
        // without storing the result.
        if (manufacturer == null || "".equals(manufacturer)) {
            return AppUtil.getManufacturer();
        } else {
            return manufacturer;
        }
    }

    public static void setManufacturer(String manufacturer) {
        // Storing "" or null brings back the AppUtil fallback in getManufacturer.
        AppConfig2.manufacturer = manufacturer;
    }

    public static void setUpdateApkPath(String updateApkPath) {
        AppConfig2.updateApkPath = updateApkPath;
    }

    public static String getUpdateApkPath() {
        return updateApkPath;
    }

    public static void setNotifyEnabled(boolean notifyEnabled) {
        AppConfig2.notifyEnabled = notifyEnabled;
    }

    public static boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public static void setCurrentTab(String currentTab) {
        AppConfig2.currentTab = currentTab;
    }

    public static String getCurrentTab() {
        return currentTab;
    }

    public static String getShareBaseUrl() {
        return shareBaseUrl;
    }

    public static void setShareBaseUrl(String shareBaseUrl) {
        AppConfig2.shareBaseUrl = shareBaseUrl;
    }

    public static void setGiftRefreshUrl(String giftRefreshUrl) {
        AppConfig2.giftRefreshUrl = giftRefreshUrl;
    }

    public static String getGiftRefreshUrl() {
        return giftRefreshUrl;
    }

    public static String getWxOfficialAccount() {
        return wxOfficialAccount;
    }

    public static void setWxOfficialAccount(String wxOfficialAccount) {
        AppConfig2.wxOfficialAccount = wxOfficialAccount;
    }

    public static List<ShareDetailActivity> getShareDetailActivities() {
        // Returns the stored list itself, so changing the returned list changes the stored one.
        return shareDetailActivities;
    }

    public static void setHistoryList(List<String> historyList) {
        // Replaces the list object outright; passing null makes getHistoryList return null.
        AppConfig2.historyList = historyList;
    }

    public static List<String> getHistoryList() {
        return historyList;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean ready) {
        // ready must be set to true before ActivityNavigator.launchMain will open MainActivity.
        AppConfig2.ready = ready;
    }

    // Resets the stored time to now once it is more than 1000000 ms old
    public static long getLastRequestTime() {
        // Example: with lastRequestTime still 0, the difference is the whole epoch time, far over
        // 1000000, so the current time is stored and returned. A value set exactly 1000000 ms ago
        // is kept, because the test is strictly greater. 1000000 ms is about 16.7 minutes.
        if (System.currentTimeMillis() - lastRequestTime > 1000000) {
            lastRequestTime = System.currentTimeMillis();
        }
        return lastRequestTime;
    }

    public static void setLastRequestTime(long lastRequestTime) {
        // Stores the value as given, with no check; a stale value is replaced only on the next
        // getLastRequestTime call.
        AppConfig2.lastRequestTime = lastRequestTime;
    }

    public static void setAmount(float amount) {
        // No range check; any float, including a negative value or NaN, is stored and returned
        // unchanged.
        AppConfig2.amount = amount;
    }

    public static float getAmount() {
        return amount;
    }

    public static String getPendingUrl() {
        return pendingUrl;
    }

    public static void setPendingUrl(String pendingUrl) {
        // No check is made here, so passing null breaks the "" convention and getPendingUrl then
        // returns null.
        AppConfig2.pendingUrl = pendingUrl;
    }

    public static String getPendingTitle() {
        return pendingTitle;
    }

    public static void setPendingTitle(String pendingTitle) {
        AppConfig2.pendingTitle = pendingTitle;
    }

    public static String getPendingTaskId() {
        return pendingTaskId;
    }

    public static void setPendingTaskId(String pendingTaskId) {
        AppConfig2.pendingTaskId = pendingTaskId;
    }

    public static String getPendingTab() {
        return pendingTab;
    }

    public static void setPendingTab(String pendingTab) {
        AppConfig2.pendingTab = pendingTab;
    }

    public static boolean isSuReported() {
        return suReported;
    }

    public static void setSuReported(boolean suReported) {
        // The only way to change suReported; nothing in this class sets it on its own.
        AppConfig2.suReported = suReported;
    }
}
