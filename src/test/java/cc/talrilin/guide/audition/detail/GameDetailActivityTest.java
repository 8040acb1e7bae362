/*
 * Builds GameDetailActivity with a web_url extra and checks three things. Its WebView must load
 * that URL, a title reported through the WebChromeClient must be copied into tv_title, and a
 * failed image load must leave the web view shown and the error text hidden.
 */
package cc.talrilin.guide.audition.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {

    @Test
    public void loadsTheGivenPageAndShowsItsTitle() {
        String url = "http://games.example.com/item/9";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("web_url", url);
        GameDetailActivity activity =
                Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The title callback is invoked by hand on the chrome client the activity installed, so no
        // page has to be fetched.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "勇者传说");
        assertEquals("勇者传说", 
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // The same failed-image rule as on the other web screens applies here: only the image
        // failed, so no error view is shown.
        TestEnv.loadPageWithFailedImage(web);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_web_err).getVisibility());
    }
}
