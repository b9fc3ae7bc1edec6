/*
 * Static helpers for LINE sharing. They build a shareable image URI suited to the OS version,
 * decide and request the read permissions that version needs, detect the LINE app and send share
 * tracking events through GSAction. LineShare calls them in order: an event first, then the
 * install check, the permission check and URI building for images.
 */
package com.fenletix.share;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.gs.sdk.params.ShareParams;
import com.gs.sdk.plugin.GSAction;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LineShareUtils {

    /**
     * 根据系统版本获取图片文件的Uri
     */
    public static Uri getDifferentUri(Context context, String path) {
        // File's constructor throws NullPointerException on a null path, so callers must supply an
        // image path.
        File file = new File(path);
        //android 11
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 and up prefer an existing MediaStore entry and fall back to FileProvider.
            return getMediaStoreUri(context, file);
        }
        //android 7.0
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is "<package>.fileprovider"; getUriForFile throws
            // IllegalArgumentException if no matching provider covers the file.
            return FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider",
                    file);
        }
        //android 6.x
        else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 通过MediaStore查询正确的MediaStore URI
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        ContentResolver resolver = context.getContentResolver();
        String fileName = file.getName();

        // 先尝试查询 MediaStore 关联的 URI
        Uri mediaUri = null;
        String[] projection = {MediaStore.Images.Media._ID};
        // Matches on file name only, so if "a.png" exists in two folders the first row the query
        // returns is used.
        String selection = MediaStore.Images.Media.DISPLAY_NAME + "=?";
        String[] selectionArgs = {fileName};

        try (Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null)) {
            // An empty result leaves mediaUri null, which triggers the FileProvider fallback
            // below.
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                mediaUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        }

        // 如果找不到，则使用 FileProvider 生成 URI
        return mediaUri != null ? mediaUri : FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void callPermissions(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is asynchronous; its outcome arrives through the activity's permission
            // callback with the given request code.
            activity.requestPermissions(getRequiredPermissions(), requestCode);
        }
    }

    public static boolean allPermissionsGranted(Activity activity) {
        for (String permission : getRequiredPermissions()) {
            // Below Android 6 no check runs, so the loop finishes and reports true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int result = activity.checkSelfPermission(permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;

    }

    private static String[] getRequiredPermissions() {
        String[] permissions;
        // Android 13+ asks for READ_MEDIA_IMAGES, 11–12 for READ_EXTERNAL_STORAGE only, 10 and
        // below for read plus write storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13 及以上
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11 及以上
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}; // 不要请求 WRITE_EXTERNAL_STORAGE
        } else { // Android 10 及以下
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return permissions;
    }

    public static boolean isLineInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String lineAppId = "jp.naver.line.android"; //line的packageName

        try {
            // Both the package info and a launch intent must exist, so a LINE package with no
            // launcher entry counts as not installed.
            PackageInfo info = packageManager.getPackageInfo(lineAppId, PackageManager.GET_ACTIVITIES);
            Intent launchIntent = packageManager.getLaunchIntentForPackage(lineAppId);
            return info != null && launchIntent != null;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    public static void sendAction(ShareParams sp, String status, String msg, String event) {
        // Null params send no event.
        if (sp == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("$event_message", msg);
        params.put("$event_status", status);
        params.put("$shareType", sp.getShareType());
        // Current wall-clock milliseconds at the moment the event is built.
        params.put("$start_time", System.currentTimeMillis());
        // "pic" when the content URL is empty, else "url", matching shareLine's link-first choice.
        params.put("$contentType", (TextUtils.isEmpty(sp.getContentUrl()) ? "pic" : "url"));
        params.put("$callType", sp.getCallType());
        GSAction.getInstance().channelEvent("share", event, params);
    }
}
