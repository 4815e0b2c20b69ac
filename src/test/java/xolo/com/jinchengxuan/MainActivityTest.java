/*
 * Drives MainActivity as the launcher would start it and checks each action the page can call
 * through the bridge the activity registered on its WebView under the name android. start clears
 * FileProvider's static root cache, starts the ShopServer the page and pictures come from,
 * launches the activity and takes the bridge from the WebView's shadow. Every test then calls the
 * bridge directly, as the page's script would, and reads what happened from Robolectric shadows:
 * results handed back to the page as javascript: URLs, started activities and permission requests,
 * DownloadManager requests and broadcasts, Snackbars and the clipboard. Results that arrive later
 * are awaited by polling with StandIn.waitFor or by running the main looper's clock.
 */
package xolo.com.jinchengxuan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopstub.ShopServer;

/** What the page offers: MainActivity started as the launcher starts it, and the bridge it registered. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The Robolectric application, used to grant or deny the camera and to count the receivers
     * registered for download completion.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ShopServer server;
    private MainActivity activity;
    /**
     * The object MainActivity registered as the page's android interface; each test calls its
     * methods directly.
     */
    private WebAppInterface bridge;

    /**
     * Runs before every test, so each test gets a fresh server, activity and bridge.
     */
    @Before
    public void start() throws Exception {
        // FileProvider keeps its roots in a static cache; each test here has data folders of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is opened by reflection and cleared through the
        // class rather than an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The server must be running before the activity is built, because the activity loads its
        // page from server.url() during setup.
        server = StandIn.start();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry resolves to MainActivity, so the activity
        // below is built from the same intent the launcher sends.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The shadow is asked for the name android, the name the page's script uses, as in
        // android.scanSend(.
        bridge = (WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("android");
    }

    @Test
    public void startLoadsTheShopPageWithJavaScriptAndTheBridge() throws IOException {
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(bridge != null);
        String page = server.url() + "jinchengxuan/index.html";
        assertEquals(page, shadowOf(activity.webView).getLastLoadedUrl());
        // Fetches the same page over HTTP to prove its script calls the bridge by the name it was
        // registered under.
        assertTrue(new String(get(page)).contains("android.scanSend("));
    }

    @Test
    public void scanWithTheCameraAllowedOpensTheScannerAndHandsTheTextToThePage() {
        // With the camera already granted, scan opens the scanner at once without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        bridge.scan("A");
        // The first scanner is started under request code 1.
        IntentForResult scanner = nextScanner(1);
        // The scanner's text comes back in the result extra.
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "https://shop/goods?code=S'1"));
        assertEquals("javascript:scanResult(\"A\",\"https:\\/\\/shop\\/goods?code=S'1\")",
                shadowOf(activity.webView).getLastLoadedUrl());

        // The second scan uses request code 2, and plain text such as SF123 passes through
        // unchanged.
        bridge.scan("B");
        shadowOf(activity).receiveResult(nextScanner(2).intent, Activity.RESULT_OK, new Intent().putExtra("result", "SF123"));
        assertEquals("javascript:scanResult(\"B\",\"SF123\")", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void scanWithoutTheCameraAsksForItAndOpensTheScannerOnlyOnceGranted() {
        // The camera is denied at first, so scan has to ask before any scanner can open.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        bridge.scan("A");
        // The first camera request carries request code 3; answering it with a denial starts no
        // scanner and shows a toast instead.
        answerCamera(askedForCamera(3), PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("相机权限"));

        // The second scan asks again, now under request code 4.
        bridge.scan("B");
        IntentForResult asked = askedForCamera(4);
        // The permission is granted before the answer is delivered, so the app's permission state
        // and the delivered answer agree.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answerCamera(asked, PackageManager.PERMISSION_GRANTED);
        // Once the camera is granted, the scanner opens for label B under request code 2.
        nextScanner(2);
    }

    @Test
    public void shareHandsTitleTextAndPictureToTheShareSheet() throws Exception {
        String picture = server.url() + "jinchengxuan/img/goods1.png";
        bridge.share(picture, "好物推荐");
        // nextShare polls for the chooser, because the picture is fetched before the share sheet
        // opens.
        Intent share = nextShare();
        // The subject is a fixed string, not one of share's arguments; the text argument becomes
        // EXTRA_TEXT.
        assertEquals("示例公司", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("好物推荐", share.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> pictures = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, pictures.size());
        // The shared Uri, read through the activity's content resolver, must give exactly the
        // bytes the server serves, so the picture was stored in full.
        assertArrayEquals(get(picture), read(pictures.get(0)));
    }

    @Test
    public void shareToFriendsBreaksLinesAndLeavesOutPicturesThatFail() throws Exception {
        String img = server.url() + "jinchengxuan/img/";
        // Three pictures are passed, with the middle one missing on the server; the user id u1
        // appears in none of the extras checked below.
        bridge.shareFri("新品", "新品上市<br>欢迎选购", new String[]{img + "goods2.png", img + "none.png", img + "goods3.png"},
                "u1", "https://shop/item/7");
        Intent share = nextShare();
        assertEquals("新品", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Each <br> in the text becomes a newline, and the link is added on a line of its own, so
        // two text parts plus the link give three lines.
        assertEquals("新品上市\n欢迎选购\nhttps://shop/item/7", share.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> pictures = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // none.png fails and is dropped without ending the share, which leaves 2 pictures.
        assertEquals(2, pictures.size());
        // Order is kept: goods3 comes second, straight after goods2.
        assertArrayEquals(get(img + "goods3.png"), read(pictures.get(1)));
    }

    @Test
    public void newHeadPortraitAsksForTheCameraThenIsTakenAndKeptByTheServer() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // shareFri with only a user id takes a new head portrait, and that needs the camera.
        bridge.shareFri("u7");
        // This camera request carries request code 6.
        IntentForResult asked = askedForCamera(6);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answerCamera(asked, PackageManager.PERMISSION_GRANTED);
        // After the grant, a camera app is started for a picture.
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(12, 9, Bitmap.Config.ARGB_8888);
        // The camera's small picture comes back as a Bitmap in the data extra; a 12 by 9 image
        // makes its size easy to check later.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        String portrait = server.url() + "jinchengxuan/portrait?userid=u7";
        // The upload finishes only after the result has been handled. status returns -1 while the
        // connection fails and a non-200 code until the server holds the picture, so the poll
        // keeps going until then.
        StandIn.waitFor(() -> status(portrait) == 200);
        byte[] jpeg = get(portrait);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the header, which gives the type and size without decoding
        // any pixels.
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        // A width of 12 shows the stored picture keeps the photo's width and was not scaled.
        assertEquals(12, bounds.outWidth);

        // With the camera now granted, a second shareFri goes straight to the camera with no new
        // permission request.
        bridge.shareFri("u7");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void downloadNamesTheFileShowsItsStatusAndCopiesTheText() {
        // The name carries a folder, and the third argument is text to copy once the download
        // succeeds.
        bridge.download(server.url() + "jinchengxuan/img/goods1.png", "docs/商品.png", "复制这段文字");
        ShadowDownloadManager.ShadowRequest request = downloadRequest();
        // The destination's last segment is thirteen digits followed by the name's last part, so
        // docs/商品.png ends as those digits plus 商品.png.
        assertTrue(request.getDestination().getLastPathSegment().matches("\\d{13}商品\\.png"));
        // While the download runs, a Snackbar reports that it is under way.
        assertSnack("正在下载...");

        // completeDownload marks the request's status and sends the completion broadcast for
        // bridge.mTaskId.
        completeDownload(request, DownloadManager.STATUS_SUCCESSFUL);
        assertSnack("下载完成,文字已复制到系统粘贴版");
        // On success the third argument is put on the clipboard.
        assertEquals("复制这段文字", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void downloadWithoutTextCopiesNothingAndAFailureShows() {
        bridge.download(server.url() + "jinchengxuan/img/goods1.png", "a.png", null);
        completeDownload(downloadRequest(), DownloadManager.STATUS_SUCCESSFUL);
        assertSnack("下载完成");
        // With null text nothing is copied, even though the download succeeded.
        assertFalse(clipboard().hasPrimaryClip());
        // The completion receiver is unregistered once its download has finished.
        assertEquals(0, downloadReceivers());

        // Two downloads wait on one receiver, which is let go once the latest has finished.
        bridge.download(server.url() + "jinchengxuan/img/goods2.png", "b.png", "文字");
        bridge.download(server.url() + "jinchengxuan/img/none.png", "c.png", "文字");
        // The second download reuses the receiver registered for the first instead of adding
        // another one.
        assertEquals(1, downloadReceivers());
        // bridge.mTaskId now names the latest download, c.png from the missing none.png, so that
        // is the request being completed.
        completeDownload(downloadRequest(), DownloadManager.STATUS_FAILED);
        assertSnack("下载失败");
        // A failure copies nothing, even when text was given.
        assertFalse(clipboard().hasPrimaryClip());
        // Finishing the latest download releases the single receiver, even though b.png never
        // reported back.
        assertEquals(0, downloadReceivers());
    }

    @Test
    public void openAsksAViewerForTheDocument() {
        // Robolectric's MimeTypeMap is given the pdf mapping so the viewer intent's type can be
        // found from the extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        String doc = server.url() + "jinchengxuan/doc/manual.pdf";
        bridge.open(doc);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The intent carries the document URL unchanged as its data, and its type comes from the
        // .pdf extension.
        assertEquals(Uri.parse(doc), view.getData());
        assertEquals("application/pdf", view.getType());
    }

    /**
     * Checks that the latest permission request used requestCode, and returns the intent
     * Robolectric started for it so an answer can be handed back.
     */
    private IntentForResult askedForCamera(int requestCode) {
        assertEquals(requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric records a permission request as an activity started for result with
        // ACTION_REQUEST_PERMISSIONS; taking it here keeps it out of the next scanner or camera
        // check.
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.intent.getAction());
        return asked;
    }

    /** The user's answer, handed back as the system's permission screen hands it. */
    private void answerCamera(IntentForResult asked, int result) {
        // Names and results are parallel arrays; RESULT_OK is sent even for a denial, because the
        // answer itself is in the results array.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    /**
     * Takes the next activity started for result and checks that it is QrScanActivity under the
     * given request code.
     */
    private IntentForResult nextScanner(int requestCode) {
        IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QrScanActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals(requestCode, scanner.requestCode);
        return scanner;
    }

    /**
     * Polls until the activity starts something, then unwraps the chooser to the
     * ACTION_SEND_MULTIPLE intent inside it.
     */
    private Intent nextShare() throws InterruptedException {
        List<Intent> started = new ArrayList<>();
        StandIn.waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // ArrayList.add always returns true, so the condition holds exactly when an intent was
            // taken; it is kept in started because the shadow hands each intent out only once.
            return next != null && started.add(next);
        });
        assertEquals(Intent.ACTION_CHOOSER, started.get(0).getAction());
        Intent share = started.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        return share;
    }

    /**
     * The request is looked up by bridge.mTaskId, the id of the download the bridge enqueued most
     * recently.
     */
    private ShadowDownloadManager.ShadowRequest downloadRequest() {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(((ShadowDownloadManager) shadowOf(manager)).getRequest(bridge.mTaskId));
    }

    /**
     * The status is set before the broadcast so the receiver sees it; idling the main looper lets
     * the receiver and its Snackbar run before the caller checks.
     */
    private void completeDownload(ShadowDownloadManager.ShadowRequest request, int status) {
        request.setStatus(status);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, bridge.mTaskId));
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Counts the receivers registered for the completion action, to watch the bridge register one
     * and later release it.
     */
    private int downloadReceivers() {
        return shadowOf(app).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size();
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** Lets the screen's clock run until the newest Snackbar has come in, then checks its text. */
    private void assertSnack(String expected) {
        String shown = null;
        // Steps the clock 50 ms at a time, for at most 40 steps or 2 seconds, and stops early once
        // the text matches; if it never matches, the assert below fails with the last text seen.
        for (int i = 0; i < 40 && !expected.equals(shown); i++) {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(50));
            List<TextView> texts = new ArrayList<>();
            collectSnackTexts(activity.getWindow().getDecorView(), texts);
            // The last snackbar_text view found in tree order is taken as the newest; null means
            // no Snackbar is shown yet.
            shown = texts.isEmpty() ? null : texts.get(texts.size() - 1).getText().toString();
        }
        assertEquals(expected, shown);
    }

    /**
     * Walks the view tree depth first, children in order, and collects every view carrying the
     * Material Snackbar's text id.
     */
    private static void collectSnackTexts(View view, List<TextView> texts) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSnackTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Reads a shared content Uri through the activity's content resolver, as a receiving app
     * would.
     */
    private byte[] read(Uri uri) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /**
     * Reads a URL straight from the server, bypassing the app, to compare with what the app stored
     * or shared.
     */
    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Returns the HTTP status code, or -1 when the connection fails, so a poll can keep going
     * instead of throwing.
     */
    private static int status(String url) {
        try {
            return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }
}
