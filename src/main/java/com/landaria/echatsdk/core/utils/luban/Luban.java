package com.landaria.echatsdk.core.utils.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks pictures before they are sent: a picture over {@code ignoreBy} KB is scaled down so its
 * long side is at most {@link #MAX_SIDE} pixels and saved as a JPEG in the target folder (a File
 * comes back); a smaller one comes back as it was given (Uri, File or path).
 */
public final class Luban {

    public static final int MAX_SIDE = 1280;
    private static final int QUALITY = 75;

    private final Context context;
    private final List<Object> sources = new ArrayList<>();
    private String targetDir;
    private int ignoreByKb = 100;

    private Luban(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<?> pictures) {
        sources.addAll(pictures);
        return this;
    }

    public Luban setTargetDir(String dir) {
        targetDir = dir;
        return this;
    }

    public Luban ignoreBy(int kilobytes) {
        ignoreByKb = kilobytes;
        return this;
    }

    public List<Object> get() throws IOException {
        List<Object> results = new ArrayList<>();
        for (Object source : sources) {
            long size = sizeOf(source);
            results.add(size <= ignoreByKb * 1024L ? source : compress(source));
        }
        return results;
    }

    private long sizeOf(Object source) throws IOException {
        if (source instanceof Uri) {
            try (InputStream in = context.getContentResolver().openInputStream((Uri) source)) {
                if (in == null) {
                    return 0;
                }
                long total = 0;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    total += n;
                }
                return total;
            }
        }
        return new File(String.valueOf(source)).length();
    }

    private InputStream open(Object source) throws IOException {
        return source instanceof Uri ? context.getContentResolver().openInputStream((Uri) source)
                : new FileInputStream(String.valueOf(source));
    }

    private File compress(Object source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = open(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getAbsolutePath());
        dir.mkdirs();
        File out = new File(dir, "luban_" + System.nanoTime() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
