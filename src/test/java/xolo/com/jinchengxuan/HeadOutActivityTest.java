/*
 * Checks the ship and cancel screen. The first test checks that the user id is saved, the ship tab
 * opens first, the tabs switch with white text on the chosen one, and that recreating the screen
 * keeps one ship fragment. The second test ships two barcodes straight through NetApi, then
 * cancels them by typing one and scanning the other. It checks the toasts for an empty list, a
 * duplicate code and a code the user did not ship, and that cancelled codes count as not shipped
 * afterwards.
 */
package xolo.com.jinchengxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xolo.com.jinchengxuan.adapter.CommonAdapter;
import xolo.com.jinchengxuan.bean.BaseBean;
import xolo.com.jinchengxuan.bean.ProductBean;
import xolo.com.jinchengxuan.fragment.CancleSendFragment;
import xolo.com.jinchengxuan.fragment.ScanSendFragment;
import xolo.com.jinchengxuan.util.SPUtils;

/** The ship and cancel screen, and cancelling shipped goods. */
@RunWith(RobolectricTestRunner.class)
public class HeadOutActivityTest {
    /**
     * The cancel tab's root view, set in the second test and read by rows and lookUp.
     */
    private View cancel;

    @Test
    public void scanSendKeepsTheUserAndOpensOnTheShipTabAndTheTabsSwitch() throws Exception {
        ActivityController<HeadOutActivity> controller = StandIn.headOut("u5");
        HeadOutActivity screen = controller.get();
        // Opening the screen stores its user id under the key "userid".
        assertEquals("u5", SPUtils.get(screen, "userid", ""));
        ScanSendFragment ship = screen.scanSendFragment;
        assertTrue(ship.isVisible());

        StandIn.click(screen.findViewById(R.id.tv_cancle_send));
        CancleSendFragment cancelTab = screen.cancleSendFragment;
        assertTrue(cancelTab.isVisible() && ship.isHidden());
        int white = ContextCompat.getColor(screen, R.color.white);
        assertEquals(white, ((TextView) screen.findViewById(R.id.tv_cancle_send)).getCurrentTextColor());

        StandIn.click(screen.findViewById(R.id.fl_scan_send));
        assertTrue(ship.isVisible() && cancelTab.isHidden());
        assertEquals(white, ((TextView) screen.findViewById(R.id.tv_send)).getCurrentTextColor());
        // Each fragment is added under its class name, so the manager finds it by that tag.
        assertSame(ship, screen.getFragmentManager().findFragmentByTag(ScanSendFragment.class.getName()));
        assertSame(cancelTab, screen.getFragmentManager().findFragmentByTag(CancleSendFragment.class.getName()));

        // Recreated on the cancel tab: the restored fragments are kept, and the ship tab shows again.
        StandIn.click(screen.findViewById(R.id.tv_cancle_send));
        // The screen is recreated while the cancel tab is showing.
        screen = controller.recreate().get();
        // Exactly one ship fragment after recreation shows that the restored one was reused and no
        // new one was added.
        assertEquals(1, screen.getFragmentManager().getFragments().stream().filter(f -> f instanceof ScanSendFragment).count());
        assertTrue(screen.scanSendFragment.isVisible() && screen.cancleSendFragment.isHidden());
    }

    @Test
    public void cancelShippedGoodsTypedAndScanned() throws Exception {
        HeadOutActivity screen = StandIn.openHeadOut("u1");
        Map<String, String> shipment = new HashMap<>();
        shipment.put("userid", "u1");
        shipment.put("emscomp", "ZITI");
        shipment.put("inaddr", "杭州市");
        shipment.put("inman", "王小明");
        shipment.put("intel", "13800000001");
        shipment.put("accreditcode", "SQ0001");
        // Shipped goods in the shape Data produces, {"data":[...]}, with two barcodes in one row.
        shipment.put("list_goods", "{\"data\":[{\"list_barcode\":[{\"barcode\":\"S2005\"},{\"barcode\":\"S2006\"}]}]}");
        // toBlocking().first() waits for the server's answer on the test thread.
        BaseBean shipped = NetClient.getNeClientInstance(screen).getNetApi().a_unordersubmitship(shipment).toBlocking().first();
        assertEquals(0, shipped.getCode());

        // A screen left while its lookup runs shows nothing of the answer.
        ActivityController<HeadOutActivity> left = StandIn.headOut("u1");
        StandIn.click(left.get().findViewById(R.id.tv_cancle_send));
        View leftCancel = left.get().cancleSendFragment.getView();
        ((TextView) leftCancel.findViewById(R.id.et_barcode)).setText("S2005");
        leftCancel.findViewById(R.id.tv_input_confirm).performClick();
        int toasts = ShadowToast.shownToastCount();
        // The screen is destroyed while the lookup started just above is still running.
        left.pause().stop().destroy();
        // The sleep lets the answer arrive; idling the main looper then runs whatever it posted,
        // and the toast count must not change.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        StandIn.click(screen.findViewById(R.id.tv_cancle_send));
        cancel = screen.cancleSendFragment.getView();
        StandIn.click(cancel.findViewById(R.id.tv_confirm));
        // Confirming with no rows refuses with a toast.
        assertEquals("请扫描条码", ShadowToast.getTextOfLatestToast());
        lookUp("S2005");
        // With the camera allowed, tapping scan starts the scanner at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StandIn.click(cancel.findViewById(R.id.iv_scan));
        IntentForResult scanner = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(QrScanActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // A scanned link whose code follows '=' adds S2006 to the row that S2005 opened.
        shadowOf(screen).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", "x?code=S2006"));
        StandIn.waitFor(() -> rows().get(0).getList_barcode().size() == 2);
        // The row's shipped count is the number of its barcodes, here 2.
        assertEquals("2", rows().get(0).getFactoutnum());
        lookUp("S2005");
        assertEquals("该条码S2005已扫描", ShadowToast.getTextOfLatestToast());
        lookUp("S2002");
        assertEquals("条码S2002不是您发出的货", ShadowToast.getTextOfLatestToast());
        // Neither refused code added a row.
        assertEquals(1, rows().size());

        StandIn.click(cancel.findViewById(R.id.tv_confirm));
        // Confirming cancels every listed barcode and empties the list.
        StandIn.waitFor(() -> rows().isEmpty());
        assertEquals("撤销成功，共2个条码", ShadowToast.getTextOfLatestToast());
        // S2006 was cancelled, so it no longer counts as shipped by this user.
        lookUp("S2006");
        assertEquals("条码S2006不是您发出的货", ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    private List<ProductBean> rows() {
        // The list's adapter holds the rows that lookups and scans have added.
        return ((CommonAdapter<ProductBean>) ((ListView) cancel.findViewById(R.id.lv)).getAdapter()).getData();
    }

    /** Types a code and confirms; returns once a row took it or a toast refused it. */
    private void lookUp(String code) throws InterruptedException {
        // The counts taken before typing let the wait tell a new row or a new toast from earlier
        // ones.
        int toasts = ShadowToast.shownToastCount();
        int rowCount = rows().size();
        ((TextView) cancel.findViewById(R.id.et_barcode)).setText(code);
        StandIn.click(cancel.findViewById(R.id.tv_input_confirm));
        StandIn.waitFor(() -> rows().size() > rowCount || ShadowToast.shownToastCount() > toasts);
    }
}
