/*
 * Hosts the shop's web page and does for it what the page cannot do itself: scan codes, share
 * pictures, take a portrait photo and open files. Control runs through request codes. A permission
 * answer of 3 or 4 starts the scanner for result 1 or 2, and the scanned text goes back to the
 * page as scanResult with type A or B. takePhoto2 stores the user id in photoUserid and starts the
 * camera at once or through permission 6; the photo comes back as result 5, and sendIcon posts it
 * under that id. Sharing downloads on a worker thread and returns to the main thread for the share
 * sheet.
 */
package xolo.com.jinchengxuan;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xolo.com.jinchengxuan.util.Constant;

/**
 * The app's start: the shop's page in a WebView, with WebAppInterface as its bridge "android".
 * Results of the scanner (requests 1 and 2) go back to the page; permission requests 3 and 4 open
 * the scanner, and 6 the photo of a new head portrait, once the camera is allowed.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * These codes share one space with the literal codes 1 to 4 below (scanner results and their
     * permission requests), so a new code must not reuse any of them.
     */
    private static final int REQUEST_PHOTO = 5;
    private static final int REQUEST_PHOTO_CAMERA = 6;
    WebView webView;
    /**
     * Written by takePhoto2 before the camera starts and read by sendIcon when the photo returns;
     * it is null until takePhoto2 has run.
     */
    private String photoUserid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webview);
        // JavaScript must be on both for the bridge and for the javascript: URLs that scanResult
        // loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "android");
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constant.BASE_URL + "jinchengxuan/index.html");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or scan, or one with no intent, reaches the page as nothing at all.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                scanResult("A", data.getStringExtra("result"));
                break;
            case 2:
                scanResult("B", data.getStringExtra("result"));
                break;
            case REQUEST_PHOTO:
                // The camera was started without an output URI, so it returns only a small
                // thumbnail Bitmap in the extra "data".
                sendIcon((Bitmap) data.getExtras().get("data"));
                break;
        }
    }

    private void scanResult(String type, String text) {
        // JSONObject.quote wraps each value in double quotes and escapes quotes and backslashes,
        // so scanned text cannot end the JavaScript call early: type A with text x"y becomes
        // scanResult("A","x\"y").
        webView.loadUrl("javascript:scanResult(" + JSONObject.quote(type) + "," + JSONObject.quote(text) + ")");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the scanner's permission codes 3 and 4 and the photo's code 6 are answered here.
        if (requestCode != 3 && requestCode != 4 && requestCode != REQUEST_PHOTO_CAMERA) {
            return;
        }
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before the first entry is read.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_PHOTO_CAMERA) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
                return;
            }
            // Permission 3 leads to scanner result 1 (type A) and permission 4 to result 2 (type
            // B).
            startActivityForResult(new Intent(this, QrScanActivity.class), requestCode == 3 ? 1 : 2);
        } else {
            Toast.makeText(this, "请前往手机设置里为本应用开放相机权限后再使用该功能", Toast.LENGTH_LONG).show();
        }
    }

    public void showShare(String title, String text, String imageUrl) {
        sharePictures(title, text, new String[]{imageUrl});
    }

    public void showShare(String title, String content, String[] pics, String userid, String linkUrl) {
        // The link is added after a line break only when present: content "Hi" and link L share
        // the text "Hi\nL".
        sharePictures(title, linkUrl == null || linkUrl.isEmpty() ? content : content + "\n" + linkUrl, pics);
    }

    /**
     * Downloads the pictures into the cache, off the main thread, and offers them with the text to
     * the system's share sheet. A picture that fails to download is left out.
     */
    private void sharePictures(final String title, final String text, final String[] pics) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list keeps the order of pics but has no entry for a failed picture; if every
                // download fails, the sheet still opens with the text and an empty stream list.
                final ArrayList<Uri> uris = new ArrayList<>();
                for (String pic : pics) {
                    try {
                        uris.add(downloadPicture(pic));
                    } catch (IOException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                // The share sheet must be started on the main thread, after all downloads have
                // finished.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT, title);
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        // Without the read grant, the receiving app could not open the
                        // FileProvider URIs in the cache.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, title));
                    }
                });
            }
        }).start();
    }

    private Uri downloadPicture(String url) throws IOException {
        okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            // The response is closed before throwing so that its connection is released; the
            // message carries the URL and the HTTP status.
            response.close();
            throw new IOException(url + ": " + response.code());
        }
        File dir = new File(getCacheDir(), "share");
        dir.mkdirs();
        // The millisecond prefix keeps two pictures with the same last path segment apart; a URL
        // with no path gives a name ending in "null".
        File file = new File(dir, System.currentTimeMillis() + "_" + Uri.parse(url).getLastPathSegment());
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        sink.writeAll(response.body().source());
        sink.close();
        response.close();
        // The authority is the package name plus ".fileprovider" and has to match the provider
        // declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    /**
     * Takes a photo, asking for the camera first when it is not yet allowed; its result is sent as
     * the user's new head portrait.
     */
    public void takePhoto2(String userid) {
        // The id is stored before either branch, so it is also in place when the photo starts
        // later from onRequestPermissionsResult.
        photoUserid = userid;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
        } else {
            // The answer comes back to onRequestPermissionsResult under code 6.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PHOTO_CAMERA);
        }
    }

    private void sendIcon(Bitmap photo) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // JPEG at quality 90, then Base64 with NO_WRAP, so the value is one line with no newlines.
        String icon = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        // enqueue runs the upload in the background; on Android, Retrofit calls back on the main
        // thread, which makes touching the WebView here valid.
        NetClient.getNeClientInstance(this).getNetApi().sendIcon(photoUserid, "0", icon)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The page shows the new portrait once it is loaded again.
                        webView.reload();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        showSnack("头像上传失败");
                    }
                });
    }

    /** Opens a document of the page in a viewer app. */
    public void downDoc(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The type is guessed from the URL's extension; with no known extension it is null and
        // only the URI is set.
        intent.setDataAndType(Uri.parse(url),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
        // If no installed app can view the URI, startActivity throws ActivityNotFoundException.
        startActivity(intent);
    }

    public void showSnack(String msg) {
        Snackbar.make(webView, msg, Snackbar.LENGTH_SHORT).show();
    }

    /** Shows a download's status; its action opens the downloaded file. */
    public void showSnack(String msg, final DownloadManager downloadManager, final long taskId) {
        // The long duration leaves time to tap the "打开" action.
        Snackbar.make(webView, msg, Snackbar.LENGTH_LONG).setAction("打开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // taskId is the id DownloadManager returned when the download was enqueued; both
                // lookups use it.
                intent.setDataAndType(downloadManager.getUriForDownloadedFile(taskId),
                        downloadManager.getMimeTypeForDownloadedFile(taskId));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        }).show();
    }
}
