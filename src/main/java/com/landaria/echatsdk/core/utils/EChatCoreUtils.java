package com.landaria.echatsdk.core.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.sdk.pro.EChatBuildConfig;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;

/** The chat SDK's helpers for processes, files, media and requests. */
public final class EChatCoreUtils {

    private EChatCoreUtils() {
    }

    public static boolean isChatProcess() {
        return ProcessManager.getInstance().isChatProcess();
    }

    public static boolean isMainProcess() {
        return ProcessManager.getInstance().isMainProcess();
    }

    public static boolean isContent(String uri) {
        return uri != null && uri.startsWith(ContentResolver.SCHEME_CONTENT + "://");
    }

    public static boolean isContent(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    public static boolean isFile(String uri) {
        return uri != null && (uri.startsWith(ContentResolver.SCHEME_FILE + "://") || uri.startsWith("/"));
    }

    /** The SDK's request headers: who is asking (SDK version, platform, language). */
    public static void buildHeader(Request.Builder builder) {
        builder.header("sdkVersion", EChatBuildConfig.SDK_VERSION)
                .header("platform", "android")
                .header("osVersion", String.valueOf(Build.VERSION.SDK_INT))
                .header("lan", Locale.getDefault().toLanguageTag());
    }

    /** SHA-1 (hex) of the parts joined in order: the signature of the server token. */
    public static String getSHA1(String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            joined.append(part == null ? "" : part);
        }
        return EncryptUtils.encryptSHA1ToString(joined.toString()).toLowerCase(Locale.ROOT);
    }

    /** "prefix_yyyyMMdd_HHmmss.ext", keeping the extension of {@code sourceName}. */
    public static String buildTimestampFileName(String prefix, String sourceName) {
        String ext = "";
        if (sourceName != null && sourceName.lastIndexOf('.') > 0) {
            ext = sourceName.substring(sourceName.lastIndexOf('.'));
        }
        return prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date()) + ext;
    }

    public static String getVideoDstFilePath() {
        return mediaDir("videos");
    }

    public static String getAudioDstFilePath() {
        return mediaDir("audios");
    }

    public static String getUploadFilePath() {
        return mediaDir("uploads");
    }

    private static String mediaDir(String name) {
        String dir = PathUtils.getInternalAppFilesPath() + File.separator + "EChat" + File.separator + name;
        com.blankj.utilcode.util.FileUtils.createOrExistsDir(dir);
        return dir;
    }

    /** Pixel width of "00:00" in the given text size (sp): the box's time column. */
    public static int getDefaultTextWidth(int textSizeSp) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                Utils.getApp().getResources().getDisplayMetrics()));
        return (int) Math.ceil(paint.measureText("00:00"));
    }

    /** The first frame of a video file, saved as a JPEG beside the videos; its path, or null. */
    public static String createThumbnailFromVideo(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return saveThumbnail(retriever.getFrameAtTime());
        } catch (Exception e) {
            return null;
        } finally {
            releaseQuietly(retriever);
        }
    }

    public static String createThumbnailFromVideo(Context context, Uri videoUri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, videoUri);
            return saveThumbnail(retriever.getFrameAtTime());
        } catch (Exception e) {
            return null;
        } finally {
            releaseQuietly(retriever);
        }
    }

    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    private static String saveThumbnail(Bitmap frame) throws java.io.IOException {
        if (frame == null) {
            return null;
        }
        File file = new File(getVideoDstFilePath(), buildTimestampFileName("thumb", "frame.jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getAbsolutePath();
    }

    public static FileDescriptor getUri2Fd(Context context, Uri uri) throws java.io.FileNotFoundException {
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
        return pfd == null ? null : pfd.getFileDescriptor();
    }

    public static boolean queryUriFilExists(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String queryUriFileName(Context context, Uri uri) {
        String name = queryOpenable(context, uri, OpenableColumns.DISPLAY_NAME);
        return name != null ? name : uri.getLastPathSegment();
    }

    public static String queryUriFileName(Context context, String uri) {
        return queryUriFileName(context, Uri.parse(uri));
    }

    public static long queryUriFileSize(Context context, Uri uri) {
        String size = queryOpenable(context, uri, OpenableColumns.SIZE);
        return TextUtils.isEmpty(size) ? 0 : Long.parseLong(size);
    }

    public static long queryUriFileSize(Context context, String uri) {
        return queryUriFileSize(context, Uri.parse(uri));
    }

    private static String queryOpenable(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static void openBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** Opens a local file with an app that shows its type (through the app's file provider). */
    public static void openFile(Activity activity, String filePath) {
        File file = new File(filePath);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".echat.fileprovider", file);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Copies a video into the shared Movies collection (Android 10+) or the public Movies folder;
     * false when it fails.
     */
    public static boolean saveFile2Movies(Context context, String srcPath, String mimeType, String fileName) {
        try (InputStream in = new FileInputStream(srcPath)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Video.Media.MIME_TYPE, mimeType == null ? "video/mp4" : mimeType);
                values.put(MediaStore.Video.Media.RELATIVE_PATH, android.os.Environment.DIRECTORY_MOVIES);
                Uri target = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                if (target == null) {
                    return false;
                }
                try (OutputStream out = context.getContentResolver().openOutputStream(target)) {
                    copy(in, out);
                } catch (Exception e) {
                    context.getContentResolver().delete(target, null, null);
                    throw e;
                }
                return true;
            }
            File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES);
            com.blankj.utilcode.util.FileUtils.createOrExistsDir(dir);
            File target = new File(dir, fileName);
            try (OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            } catch (Exception e) {
                target.delete();
                throw e;
            }
            return true;
        } catch (Exception e) {
            LogUtils.eTag("EChat_Core", e);
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
