package cc.talrilin.guide.audition.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cc.talrilin.guide.audition.account.AccountManager;
import cc.talrilin.guide.audition.bean.CurrentUserBean;

/**
 * Sets up the H5 web views and shares the login with them through the cookie store.
 */
public class WebViewUtil {

    /**
     * JavaScript and DOM storage on; images are held back until the page has loaded, when the
     * screens turn them on in onPageFinished.
     */
    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(false);
    }

    /**
     * Puts the signed-in user's access token into the cookies of the domain, so its H5 pages see
     * the login. Does nothing when nobody is signed in.
     */
    public static void synCookies(Context context, String domain) {
        // Signed out means the store is left untouched, so any earlier cookie remains.
        CurrentUserBean user = AccountManager.getCurrentUser();
        if (user == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(domain, "access_token=" + user.getAccess_token());
        // Persist now, so the cookie is in place before the next H5 page loads.
        flush(context, cookieManager);
    }

    /**
     * Clears the cookies set for the login, at logout.
     */
    public static void removeCookie(Context context) {
        // Removes every cookie of every site, not only the access token.
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With a null callback, the removal finishes asynchronously and gives no notice.
            cookieManager.removeAllCookies(null);
        } else {
            // Before Lollipop, CookieSyncManager must be created before CookieManager can be used.
            CookieSyncManager.createInstance(context);
            cookieManager.removeAllCookie();
        }
        flush(context, cookieManager);
    }

    /**
     * Lollipop and later persist through CookieManager.flush; earlier versions sync through
     * CookieSyncManager.
     */
    private static void flush(Context context, CookieManager cookieManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context).sync();
        }
    }
}
