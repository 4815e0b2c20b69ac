/*
 * Exposes methods to a WebView's JavaScript through @JavascriptInterface. Share and photo calls go
 * to MainActivity, and scan starts QrScanActivity once the camera permission is granted. download
 * queues a file with DownloadManager and registers a completion receiver only once. When the
 * completion broadcast arrives, the receiver queries the newest task, copies that call's text to
 * the clipboard if it succeeded, and shows a snack. The receiver depends on download having run
 * first, because download sets downloadManager and mTaskId. Every public call casts context to
 * MainActivity or Activity.
 */
package xolo.com.jingChengXuanWeb;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;

import xolo.com.jinchengxuan.MainActivity;
import xolo.com.jinchengxuan.QrScanActivity;

public class WebAppInterface {
    /**
     * The text passed to the most recent download call; it is copied only when that download
     * succeeds.
     */
    private String text;
    /**
     * ID of the most recently queued download. Each download call overwrites it, so status checks
     * cover only the newest task.
     */
    long mTaskId;
    DownloadManager downloadManager;
    /**
     * Prevents a second registration when download is called again before an earlier broadcast has
     * unregistered the receiver.
     */
    private boolean receiverRegistered;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Queries mTaskId, not the ID carried by the intent. A broadcast for an older download
            // therefore reports the status of the newest one.
            checkDownloadStatus();//检查下载状态
            // Once the latest download has finished, nothing is left to wait for.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == mTaskId) {
                WebAppInterface.this.context.unregisterReceiver(this);
                receiverRegistered = false;
            }
        }
    };
    /**
     * Must be a MainActivity, because the bridge methods cast it to MainActivity or Activity.
     */
    private Context context;

    public WebAppInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void scan(String type) {
        // Only type "A" or "B" does anything; any other value returns without a request.
        requestPermission(type);
    }

    @JavascriptInterface
    public void share(String Url, String text) {
        ((MainActivity) context).showShare("示例公司", text, Url);
    }

    //检查下载状态
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mTaskId);//筛选下载任务，传入任务ID，可变参数
        Cursor c = downloadManager.query(query);
        // If DownloadManager no longer knows the ID, the cursor is empty and no snack is shown.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String msg = null;
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    msg = "下载暂停";
                    break;
                case DownloadManager.STATUS_PENDING:
                    msg = "下载延迟";
                    break;
                case DownloadManager.STATUS_RUNNING:
                    msg = "正在下载";
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // Copies the text saved by the latest download call.
                    ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", text);
                    clip.setPrimaryClip(mClipData);
                    msg = "下载完成,文字已复制到系统粘贴版";
                    break;
                case DownloadManager.STATUS_FAILED:
                    msg = "下载失败";
                    break;

            }
            ((MainActivity) context).showSnack(msg, downloadManager, mTaskId);
        }
        c.close();
    }

    @JavascriptInterface
    public void download(String url, String suffix, String text) {
        // Saved before the request is queued so the completion handler can copy it later.
        this.text = text;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file name is the current time in milliseconds followed by fileSuffix's result. For
        // example, at 1000 ms with suffix "img/x.png" the name is "1000x.png".
        request.setDestinationInExternalPublicDir("/download/", System.currentTimeMillis() + fileSuffix(suffix));//设置下载位置
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);// 设置下载显示通知栏
        request.setVisibleInDownloadsUi(true);//在系统下载管理界面中显示
        request.allowScanningByMediaScanner();//设置可以被搜索到
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        mTaskId = downloadManager.enqueue(request);
        if (!receiverRegistered) {
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
        }
        ((MainActivity) context).showSnack("正在下载...");
    }

    /**
     * Keeps only what follows the last '/' or '\\'. With neither character the index is -1, so
     * "a.mp4" stays whole, and "dir\\a.mp4" becomes "a.mp4".
     */
    private static String fileSuffix(String suffix) {
        if (suffix == null) {
            return null;
        }
        int index = Math.max(suffix.lastIndexOf('/'), suffix.lastIndexOf('\\'));
        return suffix.substring(index + 1);
    }

    @JavascriptInterface
    public void shareFri(String title, String content, String[] images, String video, String url) {
        try {
            String newContent;
            // Turns HTML line breaks into newlines for the native share text.
            if (content.contains("<br>")) {
                newContent = content.replace("<br>", "\n");
            } else {
                newContent = content;
            }
            Log.i("shareFri", "content: " + content + "  newContent:" + newContent);
            ((MainActivity) context).showShare(title, newContent, images, video, url);
        } catch (Exception e) {
            // Every exception is logged and swallowed, including a null content or a failed cast,
            // so the JavaScript call returns normally.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void shareFri(String userId) {
        try {
            ((MainActivity) context).takePhoto2(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void requestPermission(String type) {
        // When the camera permission is missing, only the permission request is made here, with
        // code 3 for "A" and 4 for "B". The scanner is not started in this call.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            switch (type) {
                case "A":
                    ((Activity) context).requestPermissions(new String[]{Manifest.permission.CAMERA}, 3);
                    break;
                case "B":
                    ((Activity) context).requestPermissions(new String[]{Manifest.permission.CAMERA}, 4);
                    break;
            }
        } else {

            // The request codes 1 for "A" and 2 for "B" let the activity's result handling tell
            // the two scan kinds apart.
            switch (type) {
                case "A":
                    ((Activity) context).startActivityForResult(new Intent(context,
                            QrScanActivity.class), 1);
                    break;
                case "B":
                    ((Activity) context).startActivityForResult(new Intent(context, QrScanActivity.class), 2);
                    break;
            }
        }
    }
}
