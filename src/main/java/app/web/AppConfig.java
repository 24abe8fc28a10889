package app.web;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

// The app's settings, read as the program runs.
public final class AppConfig {
    // Home addresses, comma-separated: one is picked at random
    public static String homeUrls = "https://www.example.com";
    // Tencent X5 web view, else the system one
    public static boolean useX5 = true;
    // Web-app mode; false is browser mode with the URL bar
    public static boolean webViewEnabled = true;
    public static boolean pullToRefresh = false;
    public static boolean skipHomeLoad = false;
    public static boolean longPressAllowed = true;
    public static boolean longPressMenuEnabled = true;
    // Comma-separated keywords of addresses kept in the view; empty keeps all
    public static String inAppUrlKeywords = "";
    public static boolean externalOpenEnabled = true;
    public static String customScript = "";
    public static boolean skipPageScript = false;
    public static boolean appendExtraScript = false;
    public static boolean confirmExit = false;
    public static boolean backNavigatesWebView = true;
    public static boolean fullscreen = false;
    // "#rrggbb", or empty to tint from the page
    public static String statusBarColor = "";
    public static String orientation = "";
    public static boolean allowScreenshots = true;
    public static boolean showTopBar = true;
    public static boolean showSideBar = true;
    public static boolean splashEnabled = false;
    public static boolean holdSplash = false;
    public static boolean footerVisible = false;
    public static boolean runtimePermissions = false;
    // Four booleans, one a permission group
    public static String permissionList = "false,false,false,false";
    public static String umengKey = "";
    public static boolean noticeEnabled = false;
    public static String noticeMessage = "";
    public static String noticeUrl = "";
    public static boolean noticeCancelable = true;
    public static boolean updateCheckEnabled = false;
    public static String updateUrl = "";
    public static boolean updateDailyCheck = false;
    public static boolean promoEnabled = false;
    public static String promoText = "";
    public static String promoUrl = "";
    public static int version = 1;

    public static String getMimeType(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }
}
