/*
 * Drives the ship screen, the view of HeadOutActivity's scanSendFragment, opened for user u1
 * through StandIn.openHeadOut. Codes are entered by typing into et_barcode or through scanner
 * results, from which only the code parameter is taken. They end up in list rows, read back
 * through the CommonAdapter of ProductBean. SelAgentActivity and DelBarcodeActivity are built from
 * the intents the screen starts for result, and their results are handed back to the screen by
 * hand. Lookups and submissions finish later, so each helper waits for a barcode count, a toast or
 * a list size to change before the test goes on.
 */
package xolo.com.jinchengxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import xolo.com.jinchengxuan.adapter.CommonAdapter;
import xolo.com.jinchengxuan.bean.ProductBean;

/** Ship goods, choose the receiver, edit a row's barcodes; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScanSendFragmentTest {
    /**
     * The activity hosting the fragment; scanner and permission requests are started from it, so
     * their shadows are read here.
     */
    private HeadOutActivity screen;
    /**
     * The fragment's root view; every lookup by id below goes through it.
     */
    private View ship;

    @Before
    public void open() throws Exception {
        screen = StandIn.openHeadOut("u1");
        ship = screen.scanSendFragment.getView();
        // Waits until the express field shows its first name, which the screen fills in after it
        // starts, so no test acts on a half-loaded screen.
        StandIn.waitFor(() -> text(R.id.tv_expressNo).equals("顺丰速运"));
    }

    @Test
    public void shipGoodsTypedAndScannedToTheChosenReceiver() throws Exception {
        StandIn.click(ship.findViewById(R.id.ll_sel_express));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("自提", text(R.id.tv_expressNo));
        // An empty search skips the query and takes the first of the two agents as listed.
        chooseReceiver("");
        lookUp("S1001");
        // The camera is granted beforehand, so iv_scan opens the scanner without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StandIn.click(ship.findViewById(R.id.iv_scan));
        // Only the code parameter, S1002, is looked up; it shares goods and size with S1001, so
        // both land in one row with a count of 2.
        scanned(nextScanner(1), "https://shop.example/goods?code=S1002");
        assertEquals("2", rows().get(0).getFactoutnum());

        // Submitting empties the list once the server accepts, and the toast counts both barcodes.
        StandIn.click(ship.findViewById(R.id.tv_confirm));
        StandIn.waitFor(() -> rows().isEmpty());
        assertEquals("发货成功，共2个条码", ShadowToast.getTextOfLatestToast());
        // The chosen receiver is cleared, ready for the next shipment.
        assertEquals("", text(R.id.tv_agent_name));
        // The server now holds S1001 as shipped and refuses it.
        lookUp("S1001");
        assertEquals("条码S1001已出库", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseTheReceiverFromTheSearchedAgents() throws Exception {
        // The search narrows the two agents to one, and choosing that agent fills name, accredit
        // number, phone and address.
        chooseReceiver("李");
        assertEquals("李华", text(R.id.tv_agent_name));
        assertEquals("SQ0002", text(R.id.tv_accredit));
        assertEquals("13800000002", text(R.id.et_phone));
        assertEquals("上海市徐汇区漕溪路2号", text(R.id.et_address));
    }

    @Test
    public void editARowsBarcodesByTypingScanningAndTheDeleteIcon() throws Exception {
        // S1003, S1004 and S1007 go into the first row and S2002 into a second row.
        lookUp("S1003");
        lookUp("S1004");
        lookUp("S1007");
        lookUp("S2002");
        DelBarcodeActivity edit = openRowEditor(0);
        ListView codes = edit.findViewById(R.id.lv);
        assertEquals(3, codes.getCount());
        ((TextView) edit.findViewById(R.id.et_barcode)).setText("S1004");
        StandIn.click(edit.findViewById(R.id.tv_input_confirm));
        // A scanned URL works the same way: its code, S1003, is taken out, leaving 1 of the 3.
        StandIn.click(edit.findViewById(R.id.iv_scan));
        IntentForResult scanner = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", "x?code=S1003"));
        assertEquals(1, codes.getCount());
        // Back on the ship screen, the row's count follows the codes left in it.
        returnToShip(edit);
        assertEquals("1", rows().get(0).getFactoutnum());
        assertEquals(2, rows().size());

        edit = openRowEditor(0);
        codes = edit.findViewById(R.id.lv);
        // getView builds a fresh row view with its delete handler bound, so clicking that view's
        // icon removes the last code.
        StandIn.click(codes.getAdapter().getView(0, null, codes).findViewById(R.id.iv_del));
        assertEquals(0, codes.getCount());
        returnToShip(edit);
        // A row left with no codes is dropped, so only the g2 row remains.
        assertEquals(1, rows().size());
        assertEquals("g2", rows().get(0).getBsys_goods_id());
    }

    @Test
    public void codesGroupByGoodsAndSizeAndRepeatsOrOverlapsAreRefused() throws Exception {
        // Four codes give three rows: S1005 and S1006 share one row with a count of 2, while B1003
        // and B2001 each get their own row with counts of 4 and 3, although each of those holds a
        // single barcode.
        lookUp("S1005");
        lookUp("S1006");
        lookUp("B1003");
        lookUp("B2001");
        assertEquals(3, rows().size());
        assertEquals("2", rows().get(0).getFactoutnum());
        assertEquals("4", rows().get(1).getFactoutnum());
        assertEquals("3", rows().get(2).getFactoutnum());

        // Each refusal shows a toast and adds nothing: a repeated code, a big code whose small
        // code S1005 is already in, small codes whose big code B2001 or B1003 is already in, and
        // an unknown code.
        lookUp("S1005");
        assertEquals("该条码S1005已扫描", ShadowToast.getTextOfLatestToast());
        lookUp("B1002");
        assertEquals("条码[B1002]的小码[S1005]已扫描", ShadowToast.getTextOfLatestToast());
        lookUp("S2001");
        assertEquals("条码[S2001]的大码[B2001]已扫描", ShadowToast.getTextOfLatestToast());
        lookUp("S1009");
        assertEquals("条码[S1009]的大码[B1003]已扫描", ShadowToast.getTextOfLatestToast());
        lookUp("NOPE");
        assertEquals("条码NOPE不存在", ShadowToast.getTextOfLatestToast());
        // Still only the four codes accepted above.
        assertEquals(4, barcodeCount());
    }

    @Test
    public void submitRefusesMissingFieldsInTurn() throws Exception {
        // Each click shows the toast for the first missing item, checked in this order: codes,
        // then phone and address, then express number, then receiver.
        StandIn.click(ship.findViewById(R.id.tv_confirm));
        assertEquals("请扫描条码", ShadowToast.getTextOfLatestToast());
        lookUp("S2004");
        StandIn.click(ship.findViewById(R.id.tv_confirm));
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        ((TextView) ship.findViewById(R.id.et_phone)).setText("13900000000");
        ((TextView) ship.findViewById(R.id.et_address)).setText("北京市");
        StandIn.click(ship.findViewById(R.id.tv_confirm));
        assertEquals("请填写快递单号", ShadowToast.getTextOfLatestToast());
        ((TextView) ship.findViewById(R.id.et_express_number)).setText("SF1000");
        StandIn.click(ship.findViewById(R.id.tv_confirm));
        assertEquals("请选择收货人", ShadowToast.getTextOfLatestToast());
        // A refused submit keeps the rows as they were.
        assertEquals(1, rows().size());
    }

    @Test
    public void scanningGoesOnAtTheChosenIntervalUntilSwitchedOff() throws Exception {
        // btn_scan starts repeated scanning, and it asks for the camera first when the camera is
        // denied.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        StandIn.click(ship.findViewById(R.id.btn_scan));
        IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant comes back as a permission result to the screen, the activity that asked.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));

        scanned(nextScanner(1), "https://shop.example/goods?code=S1009");
        // After a result, the next scanner has not opened at 1400 ms but has at 1500 ms, and it
        // again uses request code 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        IntentForResult again = nextScanner(1);

        // rb_no switches repeating off; the scanner already open still delivers S1010, but no new
        // scanner opens even after 3 seconds.
        StandIn.click(ship.findViewById(R.id.rb_no));
        scanned(again, "https://shop.example/goods?code=S1010");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        // A second result with no code parameter adds nothing, which leaves S1009 and S1010.
        shadowOf(screen).receiveResult(again.intent, Activity.RESULT_OK, new Intent().putExtra("result", "no code here"));
        assertEquals(2, barcodeCount());

        // fl_scan scans for the express number under request code 2, and the whole text goes into
        // the field.
        StandIn.click(ship.findViewById(R.id.fl_scan));
        shadowOf(screen).receiveResult(nextScanner(2).intent, Activity.RESULT_OK, new Intent().putExtra("result", "SF77"));
        assertEquals("SF77", text(R.id.et_express_number));
    }

    private String text(int id) {
        return ((TextView) ship.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private List<ProductBean> rows() {
        // The rows are the adapter's data list, not the list's views.
        return ((CommonAdapter<ProductBean>) ((ListView) ship.findViewById(R.id.lv)).getAdapter()).getData();
    }

    /**
     * Sums barcodes over all rows; factoutnum is not used for this because a big code's row counts
     * more than its one barcode.
     */
    private int barcodeCount() {
        int count = 0;
        for (ProductBean row : rows()) {
            count += row.getList_barcode().size();
        }
        return count;
    }

    /** Types a code and confirms; returns once it is in a row or a toast refused it. */
    private void lookUp(String code) throws InterruptedException {
        // Both counts are taken before typing, so the wait ends on whichever changes first: an
        // added code or a new toast.
        int toasts = ShadowToast.shownToastCount();
        int codes = barcodeCount();
        ((TextView) ship.findViewById(R.id.et_barcode)).setText(code);
        StandIn.click(ship.findViewById(R.id.tv_input_confirm));
        StandIn.waitFor(() -> barcodeCount() > codes || ShadowToast.shownToastCount() > toasts);
    }

    /**
     * Takes the next activity the screen started for result and checks that it is QrScanActivity
     * under the given request code.
     */
    private IntentForResult nextScanner(int requestCode) {
        IntentForResult scanner = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(QrScanActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals(requestCode, scanner.requestCode);
        return scanner;
    }

    /** The scanner hands back the camera's text; returns once the code is in a row. */
    private void scanned(IntentForResult scanner, String text) throws InterruptedException {
        // Use only for texts that will be accepted, because the wait ends only when the barcode
        // count grows.
        int codes = barcodeCount();
        shadowOf(screen).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", text));
        StandIn.waitFor(() -> barcodeCount() > codes);
    }

    /** Opens the agent list from the ship screen, searches, checks the first agent and returns it. */
    private void chooseReceiver(String search) throws InterruptedException {
        // tv_sel_agent starts SelAgentActivity for result; the test builds that activity itself
        // from the started intent.
        StandIn.click(ship.findViewById(R.id.tv_sel_agent));
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        SelAgentActivity agents = Robolectric.buildActivity(SelAgentActivity.class, started.intent).setup().get();
        ListView list = agents.findViewById(R.id.lv);
        // The list holds two agents once loaded, and a search must bring it down to exactly one.
        StandIn.waitFor(() -> list.getCount() == 2);
        if (!search.isEmpty()) {
            ((TextView) agents.findViewById(R.id.et_search)).setText(search);
            StandIn.click(agents.findViewById(R.id.tv_query));
            StandIn.waitFor(() -> list.getCount() == 1);
        }
        // Ticking the first row's checkbox and pressing tv_right sets the agents screen's result,
        // which is then handed back to the ship screen.
        StandIn.click(list.getAdapter().getView(0, null, list).findViewById(R.id.cb));
        StandIn.click(agents.findViewById(R.id.tv_right));
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(agents).getResultIntent());
    }

    /**
     * Clicking a row's tv_num starts DelBarcodeActivity for result; the request is kept in editing
     * so returnToShip can answer it.
     */
    private DelBarcodeActivity openRowEditor(int row) {
        ListView list = ship.findViewById(R.id.lv);
        StandIn.click(list.getAdapter().getView(row, null, list).findViewById(R.id.tv_num));
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        DelBarcodeActivity edit = Robolectric.buildActivity(DelBarcodeActivity.class, started.intent).setup().get();
        shadowOf(edit).setCallingActivity(started.intent.getComponent());
        editing = started;
        return edit;
    }

    /**
     * The request of the editor opened last; openRowEditor sets it and returnToShip answers it.
     */
    private IntentForResult editing;

    /**
     * fl_back must finish the editor with its result, which goes back to the ship screen as the
     * answer to the editor's request.
     */
    private void returnToShip(DelBarcodeActivity edit) {
        StandIn.click(edit.findViewById(R.id.fl_back));
        assertTrue(edit.isFinishing());
        shadowOf(screen).receiveResult(editing.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
    }
}
