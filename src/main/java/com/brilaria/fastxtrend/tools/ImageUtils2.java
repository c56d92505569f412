/*
 * Builds tinted drawables from resource ids or colours, and registers saved image files with the
 * system gallery. The tint helpers wrap the drawable with DrawableCompat and mutate it before
 * setting a tint list. This keeps the tint off other drawables loaded from the same resource. The
 * gallery helper works through the application context, so it needs no caller context.
 */
package com.brilaria.fastxtrend.tools;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.brilaria.fastxtrend.app.MyApplication;

import java.io.File;

import app.logging.DebugLog;

/**
 * Image utilities
 */
public class ImageUtils2 {

    static String tag = "h0";

    /**
     * Loads the drawable and then hands it to tintDrawableWithColorRes, so both paths tint the
     * same way.
     */
    public static Drawable tintDrawableIdWithColorRes(Context context, int drawableRes, int resColor) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        return tintDrawableWithColorRes(context, drawable, resColor);
    }

    /**
     * mutate() gives the wrapped drawable its own state, so setting the tint does not recolour
     * other users of the same resource.
     */
    public static Drawable tintDrawableWithColorRes(Context c, Drawable d, int resColor) {
        ColorStateList color = c.getResources().getColorStateList(resColor);
        Drawable wrapped = androidx.core.graphics.drawable.DrawableCompat.wrap(d).mutate();
        androidx.core.graphics.drawable.DrawableCompat.setTintList(wrapped, color);
        return wrapped;
    }

    /**
     * Splits a colour with alpha into an opaque tint plus a drawable alpha. Example: 0x80FF0000
     * gives an alpha of 128, a tint of 0xFFFF0000, and then setAlpha(128). If alpha is 0, the
     * colour is used unchanged and setAlpha is skipped. An exception is printed, and the drawable
     * is returned as it stood at that point.
     */
    public static Drawable tintDrawableByColor(Context c, int drawableRes, int color) {
        Drawable drawable = c.getResources().getDrawable(drawableRes);
        try {
            int alpha = Color.alpha(color);
            DebugLog.error("tintDrawableByColor", "alpha===" + alpha);
            if(alpha > 0){
                color = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
            }
            ColorStateList list = ColorStateList.valueOf(color);
            drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable).mutate();
            androidx.core.graphics.drawable.DrawableCompat.setTintList(drawable, list);
            if(alpha > 0){
                drawable.setAlpha(alpha);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * A null file is ignored.
     */
    public static void addImageToGallery(File snapshot) {
        if(snapshot==null){
            return;
        }
        final String path = snapshot.getAbsolutePath();
        final String name = snapshot.getName();
        Context m = MyApplication.getAppContext();
        // add to MediaStore
        try {
            // A failed insert is only printed, so the scan broadcast below is still sent.
            android.provider.MediaStore.Images.Media.insertImage(m.getContentResolver(),
                    path, name, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        m.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }

}
