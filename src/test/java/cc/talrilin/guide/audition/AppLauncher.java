package cc.talrilin.guide.audition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start: launches it through Robolectric as a device would (MyApplication from the
 * manifest, then MainActivity created and resumed), waits for the tab request, prints the texts on
 * the screen and saves it as target/screen.png. Run with: mvn test -Dtest=AppLauncher
 * The stand-in backend runs in-process unless http.proxyHost/http.proxyPort are given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Start TestEnv.backend only when no proxy host is configured.
        if (System.getProperty("http.proxyHost") == null) {
            TestEnv.backend();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final CommonTabLayout tabs = (CommonTabLayout) activity.findViewById(R.id.nav_tab);
        // setup() returns after resume, but the tabs are filled by a request, so block until they
        // appear.
        TestEnv.waitFor(() -> tabs.getTabCount() > 0);

        View root = activity.getWindow().getDecorView();
        System.out.println("Texts on the main screen:");
        printTexts(root);
        // Sized from the decor view, which is 360x640 dp at xhdpi, or 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }

    private static void printTexts(View view) {
        // Skips hidden views and views entirely off screen, along with all their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
