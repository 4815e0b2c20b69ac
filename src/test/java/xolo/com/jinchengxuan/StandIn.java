package xolo.com.jinchengxuan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/** Starts the server's stand-in once and points the app's setting at it; waits for answers. */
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
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
