package cc.talrilin.guide.audition;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.talrilin.guide.audition.bean.CurrentUserBean;
import cc.talrilin.guide.audition.requestApi.UrlConfig;
import cc.talrilin.guide.audition.utils.JsonUtil;
import cc.talrilin.guide.audition.utils.SPUtil;

import butterknife.internal.DebouncingOnClickListener;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInBackend;

/**
 * Runs the stand-in backend in-process and points the JVM's HTTP and HTTPS proxy at it and its
 * trust store at the backend's certificate, so the app's requests reach it; waits for requests by
 * idling the main looper.
 */
public final class TestEnv {

    /**
     * Built once per JVM and shared by every test class, so accounts and state at the backend
     * persist across tests.
     */
    private static StandInBackend sBackend;

    private TestEnv() {
    }

    /**
     * The proxy and trust-store properties have to be set before the app makes its first
     * connection; the default SSL context reads the trust store once, when it is first built.
     */
    public static synchronized StandInBackend backend() {
        if (sBackend == null) {
            sBackend = new StandInBackend();
            // Port 0 lets the backend pick a free port; both proxies point at the port it returns.
            int port = sBackend.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(port));
            System.setProperty("javax.net.ssl.trustStore", StandInBackend.keyStore().getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", StandInBackend.STORE_PASSWORD);
        }
        return sBackend;
    }

    /**
     * Registers a new user at the backend (password "secret1") and stores it as the app's signed-in
     * user, as a login would.
     */
    public static StandInBackend.User signIn(String name) {
        StandInBackend backend = backend();
        // nanoTime makes each address new, so every test gets a fresh account at the shared
        // backend.
        String email = "u" + System.nanoTime() + "@example.com";
        try {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL(UrlConfig.mUrlRegister).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("password=secret1&email=" + email + "&name="
                        + URLEncoder.encode(name, "UTF-8")).getBytes("UTF-8"));
            }
            // Reading the response code waits for the registration to finish, so the account
            // exists before it is looked up below.
            connection.getResponseCode();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        StandInBackend.User user = backend.user(email);
        CurrentUserBean bean = new CurrentUserBean();
        bean.setAccess_token(user.accessToken);
        bean.setUid(user.uid);
        bean.setEmail(email);
        bean.setName(name);
        bean.setGender(user.gender);
        SPUtil.put(MyApplication.getApp(), "current_user", JsonUtil.toJson(bean));
        return user;
    }

    /**
     * ButterKnife's click debounce is a static flag turned back on by a posted runnable, so a test
     * that ended right after a click would leave the next test's first click ignored.
     */
    public static void enableClicks() throws Exception {
        // Reflection on ButterKnife's private static field; renaming that field breaks every test
        // that calls this.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Runs a page load through the web view's client in which one image fails, reported as the
     * platform does from API 23 on.
     */
    public static void loadPageWithFailedImage(WebView web) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Started, error, finished is the order the platform reports them in; isForMainFrame false
        // marks the failure as a subresource, not the page.
        client.onPageStarted(web, UrlConfig.mH5MainCommunity, null);
        client.onReceivedError(web, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(UrlConfig.mH5MainCommunity + "/1.png"); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, null);
        client.onPageFinished(web, UrlConfig.mH5MainCommunity);
    }

    /**
     * Idles the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is checked only after the condition, so the looper idles at least once and
        // a condition already true passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // Gives background threads time to finish and post their results to the main
                // looper before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
