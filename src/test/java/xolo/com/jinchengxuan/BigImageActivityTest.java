/*
 * Opens the picture screen with three URLs through the bridge's showBigImage, starting on the
 * middle one, which cannot be loaded. The test checks the page count and start page, the failure
 * toast, and that the progress bar hides after success or failure. It also checks that leaving a
 * failed page and returning retries it, while a loaded page keeps its drawable, and that a tap
 * closes the screen.
 */
package xolo.com.jinchengxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import xolo.com.jinchengxuan.util.MViewPagger;

/** The page's pictures, one page each, from the bridge's showBigImage. */
@RunWith(RobolectricTestRunner.class)
public class BigImageActivityTest {
    private BigImageActivity screen;

    @Test
    public void picturesLoadOnceARetryFollowsAFailureAndATapCloses() throws Exception {
        // Every picture is served by the local test server; none.png is the one that fails to
        // load.
        String img = StandIn.start().url() + "jinchengxuan/img/";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pictures are passed as one comma-joined string, and the index 1 selects none.png as the
        // first page shown.
        StandIn.bridge(main).showBigImage(img + "goods1.png," + img + "none.png," + img + "goods3.png", 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(BigImageActivity.class, started).setup().get();
        MViewPagger pager = screen.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        StandIn.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("图片加载失败！", ShadowToast.getTextOfLatestToast());
        // Page 1 is the failed picture; its spinner must hide on failure as well as on success.
        assertEquals(View.GONE, page(1).findViewById(R.id.pb).getVisibility());

        select(pager, 2);
        StandIn.waitFor(() -> page(2).findViewById(R.id.pb).getVisibility() == View.GONE);
        Drawable loaded = photo(2).getDrawable();
        assertNotNull(loaded);

        // Coming back to page 1 tries the failed picture again, which the second toast shows.
        select(pager, 1);
        StandIn.waitFor(() -> ShadowToast.shownToastCount() == 2);
        select(pager, 2);
        // Page 2 was loaded already, so returning to it keeps the same drawable object rather than
        // loading it again.
        assertSame(loaded, photo(2).getDrawable());

        ImageView photo = photo(2);
        long now = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f;
        float y = photo.getHeight() / 2f;
        // A down and an up 50 ms apart at the photo's centre make a tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 500 ms lets any pending tap handling run before the check that the screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.isFinishing());
    }

    /** Selects a page, and lets a frame pass so that the pager lays it out. */
    private static void select(MViewPagger pager, int position) {
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The pager lays page n out n - 1 pager widths from page 1, the one it started on. */
    private View page(int position) {
        MViewPagger pager = screen.findViewById(R.id.vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Page 1 sits at left 0, page 2 at one pager width, and page 0 at minus one width; a
            // page that is not laid out throws.
            if (child.getLeft() == (position - 1) * pager.getWidth()) {
                return child;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private ImageView photo(int position) {
        return page(position).findViewById(R.id.photo);
    }
}
