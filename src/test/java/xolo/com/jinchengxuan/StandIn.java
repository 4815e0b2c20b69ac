package xolo.com.jinchengxuan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/** Starts the server's stand-in once and points the app's setting at it; drives the app against it. */
final class StandIn {
    private static ShopServer server;

    static synchronized ShopServer start() throws IOException {
        if (server == null) {
            server = new ShopServer(0);
        }
        // Each Robolectric sandbox has a stand-in of its own, and reads the setting after this.
        System.setProperty("jinchengxuan.server", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds: answers arrive there from other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The bridge that MainActivity registered for the page. */
    static WebAppInterface bridge(MainActivity main) {
        return (WebAppInterface) shadowOf(main.webView).getJavascriptInterface("android");
    }

    /** The ship and cancel screen, opened as the page's scanSend opens it for the user. */
    static HeadOutActivity openHeadOut(String userId) throws IOException {
        return headOut(userId).get();
    }

    /** The same screen with its controller, which takes it through its life. */
    static ActivityController<HeadOutActivity> headOut(String userId) throws IOException {
        start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge(main).scanSend(userId);
        return Robolectric.buildActivity(HeadOutActivity.class, shadowOf(main).getNextStartedActivityForResult().intent)
                .setup();
    }

    /** A tap; the looper then runs what it posted (ButterKnife lets the next tap through then). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
