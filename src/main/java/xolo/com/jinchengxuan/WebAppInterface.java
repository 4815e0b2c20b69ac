/*
 * Exposes native actions to page script in a WebView, turning scanning, sharing, payment, image
 * viewing and file downloads into Intents, Activity calls or DownloadManager requests. Several
 * methods cast the context to MainActivity or Activity, so the instance must be built with the
 * hosting MainActivity. A download stores its id and optional clipboard text in fields. One
 * completion receiver, registered on the first download, reads these fields back, reports the
 * status through MainActivity.showSnack and copies the text on success. The receiver unregisters
 * itself when the latest download completes, and the next download registers it again.
 */
package xolo.com.jinchengxuan;

import android.Manifest;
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
import android.os.Environment;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;

import java.io.File;

import xolo.com.jinchengxuan.util.SPUtils;

public class WebAppInterface {
    private Context context;
    DownloadManager downloadManager;
    /**
     * Id of the most recent enqueued download; a new download overwrites it, so status checks and
     * the receiver's unregister test follow only the latest one.
     */
    long mTaskId;
    /**
     * Text to put on the clipboard when the latest download succeeds; null means nothing is
     * copied.
     */
    private String text;
    /**
     * Keeps receiver from being registered twice while it is still listening.
     */
    private boolean receiverRegistered;

    /** Instantiate the interface and set the context */
    public WebAppInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void scan(String type) {
        requestPermission(type);
    }

    /**
     * share and open cast the context to MainActivity, so any other context fails with
     * ClassCastException.
     */
    @JavascriptInterface
    public void share(String imageUrl, String content){
        ((MainActivity)context).showShare("示例公司",content,imageUrl);
    }

    /**
     * Passes the four values unchanged as string extras under the same keys; no validation happens
     * here.
     */
    @JavascriptInterface
    public void toPay(String number, String money, String ensureId, String userId) {

        Intent intent = new Intent();
        intent.setClass(context, PaymentActivity.class);
        intent.putExtra("number", number);
        intent.putExtra("money", money);
        intent.putExtra("ensureId", ensureId);
        intent.putExtra("userId", userId);
        context.startActivity(intent);

    }

    /**
     * Stores the user id under the "userid" key via SPUtils, then opens HeadOutActivity with no
     * extras.
     */
    @JavascriptInterface
    public void scanSend(String userId) {
        SPUtils.put(context, "userid", userId);

        Intent intent = new Intent(context,
                HeadOutActivity.class);
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void showBigImage(String url, int postion) {
        Log.i("test","url : "+url);
        Log.i("test","position : "+postion);
        Intent intent = new Intent();
        intent.setClass(context, BigImageActivity.class);
        intent.putExtra("position",postion);
        intent.putExtra("url",url);
        context.startActivity(intent);

    };

    @JavascriptInterface
    public void open(String url){
        ((MainActivity)context).downDoc(url);
    }
    /**
     * Each completion broadcast triggers a status check of mTaskId, not of the id carried in the
     * intent.
     */
    private  BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
            // Once the latest download has finished, nothing is left to wait for.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == mTaskId) {
                // Uses the outer context because the onReceive parameter shadows the field.
                WebAppInterface.this.context.unregisterReceiver(this);
                receiverRegistered = false;
            }
        }
    };

    /**
     * If no row matches mTaskId, nothing is shown; the cursor is closed in both cases.
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(mTaskId);
        Cursor c = downloadManager.query(query);
        if(c.moveToFirst()) {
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
                // Only the success case touches the clipboard; when text is null, the plain
                // completion message is kept.
                case DownloadManager.STATUS_SUCCESSFUL:
                    msg = "下载完成";
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    if(text!=null) {
                        cm.setPrimaryClip(ClipData.newPlainText("Label", text));
                        msg  = "下载完成,文字已复制到系统粘贴版";
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    msg = "下载失败";
                    break;
            }
            ((MainActivity)context).showSnack(msg,downloadManager,mTaskId);
        }
        c.close();
    }
    /**
     * Must run before any receiver callback, since it sets the downloadManager and mTaskId that
     * checkDownloadStatus reads.
     */
    @JavascriptInterface
    public void download(String url, String fileName, String copyText){
        text = copyText;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // A timestamp prefix keeps repeated names apart: time 1234 and fileName "docs/a.pdf" give
        // "1234a.pdf" in the public Downloads folder.
        String filename = String.valueOf(System.currentTimeMillis()) + baseName(fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        //在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);

        //设置可以被Media Scanner扫描
        request.allowScanningByMediaScanner();
        downloadManager= (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        mTaskId = downloadManager.enqueue(request);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registers only if the receiver is not already listening; it unregisters itself, so a
        // later download registers it again.
        if (!receiverRegistered) {
            context.registerReceiver(receiver,filter);
            receiverRegistered = true;
        }

        ((MainActivity)context).showSnack("正在下载...");

    }

    /**
     * Keeps only the last path segment, so "a/b/c.pdf" yields "c.pdf"; null passes through as
     * null.
     */
    private static String baseName(String fileName) {
        if (fileName == null) {
            return null;
        }
        return new File(fileName).getName();
    }

    //分享好友
    @JavascriptInterface
    public void shareFri(String title,String content, String[] pics,String userid,String linkUrl){
        // Any exception, such as a context that is not a MainActivity or null content, is printed
        // and swallowed, so the script call returns normally.
        try {

            String newContent = content;
            if (content.contains("<br>"))
            {
                newContent = content.replace("<br>","\n");
            }
            Log.i("shareFri", "content: "+content+"  newContent:" + newContent);
            ((MainActivity) context).showShare(title, newContent, pics, userid, linkUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //分享朋友圈
    @JavascriptInterface
    public void shareFri(String userid){
        // Errors from the cast or from takePhoto2 are printed and swallowed.
        try {
            ((MainActivity)context).takePhoto2(userid);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only types "A" and "B" act; any other type does nothing, whether or not the camera
     * permission is granted. With the permission, the scanner starts for result with code 1 or 2;
     * without it, the permission is requested with code 3 or 4, so the activity can tell the two
     * scan types apart in either callback.
     */
    protected void requestPermission(String type){

        switch (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA)){
            case PackageManager.PERMISSION_GRANTED:{
                switch (type){
                    case "A":
                       ((Activity)context).startActivityForResult(new Intent(context,QrScanActivity.class),1);
                        break;
                    case "B":
                        ((Activity)context).startActivityForResult(new Intent(context,QrScanActivity.class),2);
                    break;
                }
            }break;

            default:{
                switch (type){
                    case "A":
                        ((Activity)context).requestPermissions(
                                new String[]{Manifest.permission.CAMERA,}, 3);
                        break;
                    case "B":
                        ((Activity)context).requestPermissions(
                                new String[]{Manifest.permission.CAMERA}, 4);
                        break;
                }

            }
        }

    }


}
