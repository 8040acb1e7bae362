package cc.talrilin.guide.audition;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.StandInBackend;

/**
 * Runs the stand-in backend in-process and points the JVM's HTTP proxy at it, so the app's
 * requests reach it; waits for requests by idling the main looper.
 */
public final class TestEnv {

    private static StandInBackend sBackend;

    private TestEnv() {
    }

    public static synchronized StandInBackend backend() {
        if (sBackend == null) {
            sBackend = new StandInBackend();
            int port = sBackend.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        return sBackend;
    }

    /**
     * Idles the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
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
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
