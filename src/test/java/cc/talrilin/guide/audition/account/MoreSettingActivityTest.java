/*
 * Checks that the agreement row of the settings screen starts the agreement screen, and that this
 * screen, built from the very intent that was started, loads the agreement URL into its web view.
 */
package cc.talrilin.guide.audition.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.TestEnv;
import cc.talrilin.guide.audition.requestApi.UrlConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings screen and the agreement page it opens. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingActivityTest {

    /**
     * Runs before each test, because the debounce flag is static and a previous test may have left
     * clicks disabled.
     */
    @Before
    public void enableClicks() throws Exception {
        TestEnv.enableClicks();
    }

    @Test
    public void agreementEntryOpensTheAgreementPage() {
        MoreSettingActivity settings =
                Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_protocol).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(TalrilinProtocolActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so any extras the settings screen added reach the page.
        TalrilinProtocolActivity page =
                Robolectric.buildActivity(TalrilinProtocolActivity.class, next).setup().get();
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // The shadow records the last URL passed to loadUrl, so no page is actually fetched.
        assertEquals(UrlConfig.mUrlProtocol, shadowOf(web).getLastLoadedUrl());
    }
}
