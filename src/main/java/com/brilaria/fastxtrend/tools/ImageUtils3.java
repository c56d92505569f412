package com.brilaria.fastxtrend.tools;

import android.Manifest;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.brilaria.fastxtrend.app.MyApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils3 {

    /**
     * Return whether file is an image.
     *
     * @param file The file.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isImageFile(final File file) {
        // Requires the file to exist before its header is decoded.
        return file != null && file.exists() && isImagePath(file.getPath());
    }

    /**
     * Return whether file is an image.
     *
     * @param filePath The path of file.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isImagePath(final String filePath) {
        // inJustDecodeBounds reads only the header and allocates no pixels. A file that cannot be
        // decoded leaves the dimensions non-positive, which gives false.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null bitmap, or one with zero width or height, counts as empty.
     */
    private static boolean isEmptyBitmap(final Bitmap src) {
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }

    /**
     * Save the bitmap.
     *
     * @param src         The source of bitmap.
     * @param file        The file.
     * @param format      The format of the image.
     * @param quality     Hint to the compressor, 0-100.
     *                    0 meaning compress for small size, 100 meaning compress for max quality. Some
     *                    formats, like {@link Bitmap.CompressFormat#PNG} which is lossless, will ignore the
     *                    quality setting
     * @param shouldRecycle Whether to recycle the bitmap.
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean saveBitmap(final Bitmap src,
                              final File file,
                              final Bitmap.CompressFormat format,
                              final int quality,
                              final boolean shouldRecycle) {
        // Both bitmap checks run before the target file is touched. A rejected bitmap leaves any
        // existing file alone.
        if (isEmptyBitmap(src)) {
            Log.e("ImageUtils", "bitmap is empty.");
            return false;
        }

        if (src.isRecycled()) {
            Log.e("ImageUtils", "bitmap is recycled.");
            return false;
        }

        if (!FileUtils2.createFileByDeleteOldFile(file)) {
            Log.e("ImageUtils", "create or delete file <" + file + "> failed.");
            return false;
        }

        OutputStream os = null;
        boolean ret = false;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // The return value is the compress result. Recycling comes after compress because
            // compress reads the pixels. It happens whenever shouldRecycle is set, even if
            // compress returned false.
            ret = src.compress(format, quality, os);
            if (shouldRecycle && !src.isRecycled()) {
                src.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    // A failure to close is logged and makes the returned result false, since the
                    // buffered data may not have been written.
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * 保存到公共目录DCIM/album下
     * <p>
     * Android Q 以下需要 WRITE_EXTERNAL_STORAGE 权限
     *
     * @param src         The source of bitmap.
     * @param album       DCIM下的子目录名，为空时使用应用包名
     * @param format      The format of the image.
     * @param quality     Hint to the compressor, 0-100.
     *                    0 meaning compress for small size, 100 meaning compress for max quality. Some
     *                    formats, like {@link Bitmap.CompressFormat#PNG} which is lossless, will ignore the
     *                    quality setting
     * @param shouldRecycle Whether to recycle the bitmap.
     * @return 保存成功后的File，失败返回null
     */
    @Nullable
    public static File saveToAlbumInDir(final Bitmap src,
                                        String album,
                                        final Bitmap.CompressFormat format,
                                        int quality,
                                        boolean shouldRecycle) {
        // A null or empty album name makes the package name the DCIM subdirectory.
        if (TextUtils.isEmpty(album)) {
            album = MyApplication.getInstance().getPackageName();
        }
        // JPEG is named "JPG"; other formats use the enum name, such as "PNG". Example name:
        // "<millis>_80.JPG". Two saves in the same millisecond with the same quality get the same
        // name.
        String suffix = Bitmap.CompressFormat.JPEG.equals(format) ? "JPG" : format.name();
        String fileName = System.currentTimeMillis() + "_" + quality + "." + suffix;
        Uri uriTarget = null;
        // Below API 29 the file is written directly under public DCIM, and the storage permission
        // is required. From API 29 on, the image goes through MediaStore with RELATIVE_PATH
        // instead, and no permission check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {//AndroidQ
            if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.e("ImageUtils", "save to album need storage permission");
                return null;
            }
            File fileTarget = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // Album and file name form one relative path, so the album becomes a folder under
            // DCIM.
            File subDir = new File(fileTarget, album + "/" + fileName);
            if (saveBitmap(src, subDir, format, quality, shouldRecycle)) {
                // The scan is requested only after a successful save, so a failed save adds
                // nothing to the gallery.
                FileUtils2.notifySystemToScan(subDir);
                return subDir;
            } else {
                return null;
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            Uri external;
            // Uses the external images collection when storage is mounted, otherwise the internal
            // one.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                external = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            }
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + album);
            // IS_PENDING=1 keeps the new row hidden from other apps while it is being written. It
            // is cleared only after compress.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            uriTarget = MyApplication.getInstance().getContentResolver().insert(external, values);
            if (uriTarget == null) {
                return null;
            }
            OutputStream outputStream = null;
            try {
                outputStream = MyApplication.getInstance().getContentResolver().openOutputStream(uriTarget);
                boolean compressed = src.compress(format, quality, outputStream);
                if (shouldRecycle && !src.isRecycled()) {
                    src.recycle();
                }
                if (!compressed) {
                    throw new IOException("compress returned false");
                }
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                MyApplication.getInstance().getContentResolver().update(uriTarget, values, null, null);
                return FileUriUtils.uriToFile(uriTarget);
            } catch (Exception e) {
                // On any failure the pending row is deleted, so no half-written entry remains in
                // MediaStore.
                MyApplication.getInstance().getContentResolver().delete(uriTarget, null, null);
                e.printStackTrace();
                return null;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Return the bitmap.
     *
     * @param view The view.
     * @return the bitmap
     */
    public static Bitmap getViewBitmap(final View view) {
        // Forces the drawing cache on and restores both original flags before returning, so the
        // view's own caching settings survive the call.
        if (view == null) {
            return null;
        }
        boolean drawingCacheEnabled = view.isDrawingCacheEnabled();
        boolean willNotCacheDrawing = view.willNotCacheDrawing();
        view.setDrawingCacheEnabled(true);
        view.setWillNotCacheDrawing(false);
        Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap;
        if (null != drawingCache && !drawingCache.isRecycled()) {
            bitmap = Bitmap.createBitmap(drawingCache);
        } else {
            // Reached when no cache was produced, as with a view never laid out. Measuring
            // UNSPECIFIED sizes the view to its content, and layout moves it to 0,0.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            drawingCache = view.getDrawingCache();
            if (null != drawingCache && !drawingCache.isRecycled()) {
                bitmap = Bitmap.createBitmap(drawingCache);
            } else {
                // Last resort: draws the view straight onto a bitmap. RGB_565 has no alpha
                // channel, so transparent areas do not stay transparent. A measured size of 0
                // makes createBitmap throw.
                bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                        Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            }
        }
        view.setWillNotCacheDrawing(willNotCacheDrawing);
        view.setDrawingCacheEnabled(drawingCacheEnabled);
        return bitmap;
    }

    /**
     * Return whether it is JPEG.
     *
     * @param bytes The bytes of image.
     * @return {@code true}: yes<br>{@code false}: no
     */
    private static boolean isJpg(final byte[] bytes) {
        // The length check comes before any index, so a short array gives false instead of
        // throwing. The same holds for the checks below.
        return bytes.length >= 2
                && bytes[0] == (byte) 0xFF
                && bytes[1] == (byte) 0xD8;
    }

    /**
     * Return whether it is PNG.
     *
     * @param bytes The bytes of image.
     * @return {@code true}: yes<br>{@code false}: no
     */
    private static boolean isPng(final byte[] bytes) {
        return bytes.length >= 8
                && bytes[0] == (byte) 0x89
                && bytes[1] == (byte) 0x50
                && bytes[2] == (byte) 0x4E
                && bytes[3] == (byte) 0x47
                && bytes[4] == (byte) 0x0D
                && bytes[5] == (byte) 0x0A
                && bytes[6] == (byte) 0x1A
                && bytes[7] == (byte) 0x0A;
    }

    /**
     * Return whether it is GIF.
     *
     * @param bytes The bytes of image.
     * @return {@code true}: yes<br>{@code false}: no
     */
    private static boolean isGif(final byte[] bytes) {
        // Accepts either '7' or '9' as the fifth byte.
        return bytes.length >= 6
                && bytes[0] == 'G'
                && bytes[1] == 'I'
                && bytes[2] == 'F'
                && bytes[3] == '8'
                && (bytes[4] == '7' || bytes[4] == '9')
                && bytes[5] == 'a';
    }

    /**
     * Return whether it is BMP.
     *
     * @param bytes The bytes of image.
     * @return {@code true}: yes<br>{@code false}: no
     */
    private static boolean isBmp(final byte[] bytes) {
        return bytes.length >= 2
                && bytes[0] == 0x42
                && bytes[1] == 0x4d;
    }

    // region public api

    /**
     * Save the bitmap.
     *
     * @param src    The source of bitmap.
     * @param file   The file.
     * @param format The format of the image.
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean saveBitmapDefault(final Bitmap src,
                                     final File file,
                                     final Bitmap.CompressFormat format) {
        // The quality of 100 and no recycling are fixed by the overloads in this region. Each one
        // only supplies defaults to saveBitmap or saveToAlbumInDir.
        return saveBitmap(src, file, format, 100, false);
    }

    /**
     * Save the bitmap.
     *
     * @param src     The source of bitmap.
     * @param file    The file.
     * @param format  The format of the image.
     * @param quality Hint to the compressor, 0-100.
     *                0 meaning compress for small size, 100 meaning compress for max quality. Some
     *                formats, like {@link Bitmap.CompressFormat#PNG} which is lossless, will ignore the
     *                quality setting
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean saveBitmapWithQuality(final Bitmap src,
                                         final File file,
                                         final Bitmap.CompressFormat format,
                                         final int quality) {
        return saveBitmap(src, file, format, quality, false);
    }

    /**
     * Save the bitmap.
     *
     * @param src       The source of bitmap.
     * @param file      The file.
     * @param format    The format of the image.
     * @param isRecycle True to recycle the source of bitmap, false otherwise.
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean saveBitmapAndRecycle(final Bitmap src,
                                        final File file,
                                        final Bitmap.CompressFormat format,
                                        final boolean isRecycle) {
        return saveBitmap(src, file, format, 100, isRecycle);
    }

    /**
     * Save the bitmap.
     *
     * @param src      The source of bitmap.
     * @param filePath The path of file.
     * @param format   The format of the image.
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean saveBitmapToPathDefault(final Bitmap src,
                                           final String filePath,
                                           final Bitmap.CompressFormat format) {
        return saveBitmapToPath(src, filePath, format, 100, false);
    }

    /**
     * Save the bitmap.
     *
     * @param src      The source of bitmap.
     * @param filePath The path of file.
     * @param format   The format of the image.
     * @param quality  Hint to the compressor, 0-100.
     *                 0 meaning compress for small size, 100 meaning compress for max quality. Some
     *                 formats, like {@link Bitmap.CompressFormat#PNG} which is lossless, will ignore the
     *                 quality setting
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean saveBitmapToPathWithQuality(final Bitmap src,
                                               final String filePath,
                                               final Bitmap.CompressFormat format,
                                               final int quality) {
        // Goes through FileUtils2.getFileByPath, so any path handling happens there before the
        // save.
        return saveBitmap(src, FileUtils2.getFileByPath(filePath), format, quality, false);
    }

    /**
     * Save the bitmap to the given path.
     *
     * @param src         The source of bitmap.
     * @param filePath    The path of file.
     * @param format      The format of the image.
     * @param quality     Hint to the compressor, 0-100.
     *                    0 meaning compress for small size, 100 meaning compress for max quality. Some
     *                    formats, like {@link Bitmap.CompressFormat#PNG} which is lossless, will ignore the
     *                    quality setting
     * @param shouldRecycle Whether to recycle the bitmap.
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean saveBitmapToPath(final Bitmap src,
                                    final String filePath,
                                    final Bitmap.CompressFormat format,
                                    int quality,
                                    boolean shouldRecycle) {
        return saveBitmap(src, FileUtils2.getFileByPath(filePath), format, quality, shouldRecycle);
    }

    /**
     * Save the bitmap.
     *
     * @param src       The source of bitmap.
     * @param file      The path of file.
     * @param format    The format of the image.
     * @param isRecycle True to recycle the source of bitmap, false otherwise.
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean saveBitmapToPathAndRecycle(final Bitmap src,
                                              final String file,
                                              final Bitmap.CompressFormat format,
                                              final boolean isRecycle) {
        return saveBitmapToPath(src, file, format, 100, isRecycle);
    }

    /**
     * Save bitmap to album.
     *
     * @param src    The source of bitmap.
     * @param format The format of the image.
     * @return the saved file, or null on failure
     */
    @Nullable
    public static File saveToAlbumDefault(final Bitmap src, final Bitmap.CompressFormat format) {
        // An empty album name falls back to the package name in saveToAlbumInDir.
        return saveToAlbumInDir(src, "", format, 100, false);
    }

    /**
     * Save bitmap to album.
     *
     * @param src     The source of bitmap.
     * @param format  The format of the image.
     * @param quality Hint to the compressor, 0-100.
     *                0 meaning compress for small size, 100 meaning compress for max quality. Some
     *                formats, like {@link Bitmap.CompressFormat#PNG} which is lossless, will ignore the
     *                quality setting
     * @return the saved file, or null on failure
     */
    @Nullable
    public static File saveToAlbumWithQuality(final Bitmap src,
                                       final Bitmap.CompressFormat format,
                                       final int quality) {
        return saveToAlbumInDir(src, "", format, quality, false);
    }

    /**
     * Save bitmap to album in DCIM.
     *
     * @param src      The source of bitmap.
     * @param format   The format of the image.
     * @param quality  Hint to the compressor, 0-100.
     *                 0 meaning compress for small size, 100 meaning compress for max quality. Some
     *                 formats, like {@link Bitmap.CompressFormat#PNG} which is lossless, will ignore the
     *                 quality setting
     * @param isRecycle True to recycle the source of bitmap, false otherwise.
     * @return the saved file, or null on failure
     */
    @Nullable
    public static File saveToAlbumWithQualityAndRecycle(final Bitmap src,
                                                  final Bitmap.CompressFormat format,
                                                  final int quality,
                                                  final boolean isRecycle) {
        return saveToAlbumInDir(src, "", format, quality, isRecycle);
    }

    /**
     * Save the bitmap to album.
     *
     * @param src       The source of bitmap.
     * @param format    The format of the image.
     * @param isRecycle True to recycle the source of bitmap, false otherwise.
     * @return the saved file, or null on failure
     */
    @Nullable
    public static File saveToAlbumAndRecycle(final Bitmap src,
                                      final Bitmap.CompressFormat format,
                                      final boolean isRecycle) {
        return saveToAlbumInDir(src, "", format, 100, isRecycle);
    }

    /**
     * Save bitmap to album in DCIM.
     *
     * @param src     The source of bitmap.
     * @param subDir  The name of the directory in DCIM; the package name when empty.
     * @param format  The format of the image.
     * @param quality Hint to the compressor, 0-100.
     *                0 meaning compress for small size, 100 meaning compress for max quality. Some
     *                formats, like {@link Bitmap.CompressFormat#PNG} which is lossless, will ignore the
     *                quality setting
     * @return the saved file, or null on failure
     */
    @Nullable
    public static File saveToAlbumInDirWithQuality(final Bitmap src,
                                            final String subDir,
                                            final Bitmap.CompressFormat format,
                                            final int quality) {
        return saveToAlbumInDir(src, subDir, format, quality, false);
    }

    /**
     * Save the bitmap to album.
     *
     * @param src       The source of bitmap.
     * @param subDir    The name of the directory in DCIM; the package name when empty.
     * @param format    The format of the image.
     * @param isRecycle True to recycle the source of bitmap, false otherwise.
     * @return the saved file, or null on failure
     */
    @Nullable
    public static File saveToAlbumInDirAndRecycle(final Bitmap src,
                                           final String subDir,
                                           final Bitmap.CompressFormat format,
                                           final boolean isRecycle) {
        return saveToAlbumInDir(src, subDir, format, 100, isRecycle);
    }

    // endregion
}
