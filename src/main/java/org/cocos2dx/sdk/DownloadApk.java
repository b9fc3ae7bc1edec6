/*
 * Downloads an APK from a URL into the app's external files directory and then opens the package
 * installer on it. A caller builds an instance with a context and URL and calls
 * showDownloadDialog. That call shows a non-cancelable progress dialog and starts
 * downloadApkThread. The worker reports only through mHandler messages (progress, no storage, low
 * space, failure, success). On the handler's thread, each message updates the bar, dismisses the
 * dialog with a toast, or calls installApk. strurl and urlname are static, so a newer instance
 * overwrites the values an older one reads.
 */
package org.cocos2dx.sdk;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadApk {

    /* 下载中 */
    public static final int DOWNLOAD_ING = 3;
    /* 失败 */
    public static final int DOWNLOAD_FAILED = 4;
    /* 成功 */
    public static final int DOWNLOAD_SUCCESS = 5;
    /* 插入sdcard不存在 */
    public static final int NO_SDCARD = 1;
    /* 插入sdcard存储空间不足 */
    public static final int INSUFFICIENT_STORAGE = 2;

    /**
     * Static, yet assigned per instance in the constructor, so all instances share the last URL
     * given.
     */
    public static String strurl;
    /**
     * Set to "<package>.apk" only when external storage is mounted at construction; otherwise
     * keeps whatever value it had before.
     */
    public static String urlname;

    /**
     * Starts as a folder under the external storage root; the download thread replaces it with
     * getExternalFilesDir(null) + "/download", and installApk reads that later value.
     */
    private String mSavePath;

    /**
     * Percent written by the worker thread and read by the handler when DOWNLOAD_ING arrives.
     */
    private int progress;

    private android.app.Dialog mDownloadDialog;

    private android.content.Context mContext;

    private ProgressBar mProgressBar;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the instance must
     * be built on a thread with one, normally the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NO_SDCARD:
                    mDownloadDialog.dismiss();
                    android.widget.Toast.makeText(mContext, "sd卡不存在", android.widget.Toast.LENGTH_LONG)
                            .show();
                    break;
                case INSUFFICIENT_STORAGE:
                    mDownloadDialog.dismiss();
                    android.widget.Toast.makeText(mContext, "sd卡存储空间不足", android.widget.Toast.LENGTH_LONG)
                            .show();
                    break;
                case DOWNLOAD_ING:
                    // progress is read when the message is handled, so the bar may show a newer
                    // value than when the message was sent.
                    mProgressBar.setProgress(progress);
                    break;

                case DOWNLOAD_FAILED:
                    mDownloadDialog.dismiss();
                    android.widget.Toast.makeText(mContext, "下载失败,请检查网络", android.widget.Toast.LENGTH_LONG)
                            .show();
                    break;
                case DOWNLOAD_SUCCESS:
                    mDownloadDialog.dismiss();
                    // Installation starts only after the success message reaches this thread.
                    installApk();
                    break;
            }
        }
    };

    /**
     * 构造下载apk类
     *
     * @param url 下载apk地址
     */
    public DownloadApk(android.content.Context context, String url) {
        this.strurl = url;
        this.mContext = context;
        // When storage is not mounted both paths stay unset, and the thread later reports
        // NO_SDCARD instead of downloading.
        if (isSdcardExist()) {
            mSavePath = getSDcardPath() + "/" + mContext.getPackageName() + "/download";
            urlname = mContext.getPackageName() + ".apk";
        }

    }

    public void showDownloadDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        builder.setTitle("正在更新");
        android.widget.LinearLayout layout = new android.widget.LinearLayout(mContext);
        ProgressBar bar = new android.widget.ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        layout.setGravity(android.view.Gravity.CENTER);
        // The horizontal bar is added at 300 by 20 pixels; its default maximum of 100 matches the
        // percent in progress.
        layout.addView(bar, 300, 20);
        mProgressBar = bar;

        builder.setView(layout);
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        // With cancel disabled, only the handler's dismiss calls close the dialog.
        mDownloadDialog.setCancelable(false);
        downloadApk();
    }

    /**
     * 下载线程
     */
    private void downloadApk() {
        new downloadApkThread().start();
    }

    /**
     * 判断sd卡是否存在
     */
    private boolean isSdcardExist() {
        // MEDIA_MOUNTED means the external storage is present and writable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    /**
     * 获取sdcard路径
     */
    private String getSDcardPath() {
        File sdcardDir = null;
        if (isSdcardExist()) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        if (sdcardDir == null)
            return null;
        return sdcardDir.toString();

    }

    /**
     * 下载apk线程
     */
    private class downloadApkThread extends Thread {
        /**
         * Free bytes on the external storage root, measured when the thread object is built on the
         * caller's thread; -1 when storage is not mounted.
         */
        private long leftStore = getAvailableStore(getSDcardPath());

        @Override
        public void run() {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                if (isSdcardExist()) {
                    // Makes the folder chosen in the constructor; the file itself is written to
                    // the folder assigned just below.
                    File t_file = new File(mSavePath);
                    if (!t_file.exists()) {
                        t_file.mkdirs();
                    }

                    mSavePath = mContext.getExternalFilesDir(null) + "/";
                    mSavePath = mSavePath + "download";
                    URL url = new URL(strurl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // getContentLength returns -1 when the server sends no length, and -1 passes
                    // the space check below.
                    int size = conn.getContentLength();

                    // For example, a 50,000,000 byte file with 40,000,000 free bytes stops here
                    // with INSUFFICIENT_STORAGE.
                    if (size > leftStore) {
                        mHandler.sendEmptyMessage(INSUFFICIENT_STORAGE);
                        return;
                    }

                    is = conn.getInputStream();
                    File downloadDir = new File(mSavePath);
                    if (!downloadDir.exists()){
                        // mkdir creates only the last level, which is enough because
                        // getExternalFilesDir(null) creates its own directory.
                        downloadDir.mkdir();}
                    File apkFile = new File(mSavePath, urlname);
                    fos = new FileOutputStream(apkFile);
                    byte[] buf = new byte[1024];

                    int numread;
                    int count = 0;
                    while (true) {
                        numread = is.read(buf);
                        if (numread > 0) count = count + numread;
                        // Progress is computed on every read, e.g. 512,000 of 1,024,000 bytes
                        // gives 50.
                        progress = (int) (((float) count / size) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD_ING);
                        // read returns -1 at end of stream, so one last progress message goes out
                        // before DOWNLOAD_SUCCESS.
                        if (numread <= 0) {
                            mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
                            mDownloadDialog.dismiss();
                            fos.close();
                            is.close();
                            break;
                        }
                        fos.write(buf, 0, numread);
                    }

                }else{
                    mHandler.sendEmptyMessage(NO_SDCARD);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, from connecting to writing, becomes a DOWNLOAD_FAILED message.
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            } finally {
                // Streams are closed here on every path, including after they were already closed
                // at end of stream.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        /**
         * 检查指定路径对应空间的剩余空间
         *
         * @param spath 路径
         * @return 剩余空间
         */
        @SuppressWarnings("deprecation")
        public long getAvailableStore(String spath) {
            // Returns -1 without touching StatFs when storage is not mounted.
            if (!isSdcardExist()) {
                return -1;
            }
            StatFs statFs = new StatFs(spath);
            // Free space is available blocks times block size, e.g. 1,000 blocks of 4,096 bytes
            // gives 4,096,000.
            long blocSize = statFs.getBlockSize();

            // 可用的Block 的数量
            long availaBlock = statFs.getAvailableBlocks();

            // 剩余存储空间大小
            long availableSpare = availaBlock * blocSize;
            return availableSpare;

        }

    }

    /**
     * Runs chmod as a separate process without waiting for it; its exit status and any exception
     * are ignored.
     */
    private void chmod(String permission, String path) {
        try {
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (Exception e) {
        }
    }

    // 安装apk
    private void installApk() {

        // Uses the save path reassigned by the download thread, together with the shared urlname;
        // when the file is absent nothing is launched.
        File apkfile = new File(mSavePath, urlname);
        if (!apkfile.exists()) {

            return;
        }
        // 644 gives the owner read and write and everyone else read.
        chmod("644", apkfile.getAbsolutePath());

        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared as "<package>.fileprovider", otherwise
        // getUriForFile throws.
        intent.setDataAndType(androidx.core.content.FileProvider.getUriForFile(mContext,
                mContext.getPackageName() + ".fileprovider", apkfile),
                "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-Activity context; GRANT_READ_URI_PERMISSION lets the
        // installer read the content URI.
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                | android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }

}
