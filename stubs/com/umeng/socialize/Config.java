// Stand-in for the Umeng share SDK (com.umeng.socialize.Config): share options, only held.
package com.umeng.socialize;

public class Config {
    public static boolean OpenEditor;
    public static boolean isShowDialog;
    public static boolean IsToastTip;
}
