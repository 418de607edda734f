/*
 * Holds the server addresses the app calls, each built by appending a fixed path to baseUrl; REST
 * calls sit under /rest/api, while pages and downloads sit under /web, /html and /down.
 */
package com.hb.hongbao100.library.util;

public class ApiUrls {
    /**
     * The fields below are concatenated once, when the class is initialised, so assigning a new
     * baseUrl later leaves every derived URL pointing at the old value.
     */
    public static String baseUrl = "http://server.example";

    public static String registerUrl = baseUrl + "/rest/api/user/register";

    public static String loginUrl = baseUrl + "/rest/api/user/login";

    public static String versionCheckUrl = baseUrl + "/rest/api/version/check";

    public static String sendVerifyCodeUrl = baseUrl + "/rest/api/user/sendVerificCode";

    public static String autoLoginUrl = baseUrl + "/rest/api/user/autologin";

    public static String flowAdUrl = baseUrl + "/rest/api/ad/flowad";

    public static String userInfoUrl = baseUrl + "/rest/api/user/info";

    public static String homePageUrl = baseUrl + "/web/hp/index";

    public static String sfIndexUrl = baseUrl + "/web/sf/index";

    public static String arcTypeListUrl = baseUrl + "/rest/api/share/arctypelist";

    public static String arcListUrl = baseUrl + "/rest/api/share/arclist";

    public static String detailUrl = baseUrl + "/web/detail/android";

    public static String accountIndexUrl = baseUrl + "/web/account/index";

    public static String adInfoUrl = baseUrl + "/rest/api/adtask/adinfo";

    public static String doTaskUrl = baseUrl + "/rest/api/adtask/dotask";

    public static String shoutuPackUrl = baseUrl + "/html/sf/shoutuPack.html";

    public static String bindMobileUrl = baseUrl + "/web/account/bindMobile";

    public static String withdrawUrl = baseUrl + "/web/withdraw/index";

    public static String toolbarUrl = baseUrl + "/rest/api/appset/toolbar";

    /**
     * The #share fragment stays part of the string; HTTP clients do not send a fragment in the
     * request, so the server only sees the .html path.
     */
    public static String howGetMoneyUrl = baseUrl + "/html/infos/how_get_money.html#share";

    public static String nextDownUrl = baseUrl + "/down/app/next_down";

    public static String highListUrl = baseUrl + "/rest/api/high/list";

    public static String highCommitUrl = baseUrl + "/rest/api/high/commit";

    public static String shareToolUrl = baseUrl + "/rest/api/appset/share_tool";

    public static String shareHelpUrl = baseUrl + "/html/infos/sharehelp.html";
}
