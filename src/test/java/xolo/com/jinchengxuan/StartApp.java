package xolo.com.jinchengxuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopstub.ShopServer;

/**
 * The app's start here, not a test: the server's stand-in, then MainActivity under Robolectric as the
 * launcher starts it, pointed at the stand-in. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ShopServer server = StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Shop stand-in at " + server.url());
        System.out.println(launch.getComponent().getShortClassName() + " shows "
                + shadowOf(main.webView).getLastLoadedUrl() + ", bridge 'android': " + StandIn.bridge(main));
    }
}
