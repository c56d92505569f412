/*
 * Builds QR code bitmaps, with an optional logo in the centre, and sends shares to other apps.
 * Most app shares go through shareToApp. It builds an ACTION_SEND intent with optional text and an
 * image Uri, limits it to one package if given, checks that some activity can take it, and opens a
 * chooser; when nothing can take it, the ShareErrorCallback is told. Facebook and Messenger shares
 * use the Facebook SDK dialogs after checking that the app is installed, and Messenger keeps its
 * callback manager in a static field until the dialog reports back. shareBitmapToLinkedIn first
 * saves the bitmap into the media store and then targets one LinkedIn activity directly.
 */
package com.brilaria.fastxtrend.module.share.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.tools.PackageUtils;
import com.brilaria.flashtrade.R;
import app.logging.DebugLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareUtils {
    private static final String TAG = "分享  SharBitmapTextUtils";
    /**
     * Holds the Messenger dialog's callback manager from shareToMessenger until success, cancel or
     * error sets it back to null (at once if the dialog cannot show the link). A second Messenger
     * share replaces the one still stored.
     */
    public static CallbackManager callbackManager = null;

    /**
     * 在原图上画logo
     */
    private static Bitmap overlayLogo(Bitmap bitmap, Bitmap logo) {
        // A null base gives null. A null logo returns the base unchanged, so the caller still gets
        // the plain QR image.
        if (bitmap == null) {
            return null;
        }
        if (logo == null) {
            return bitmap;
        }
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero-size base gives null. A zero-size logo returns the base untouched, and this also
        // keeps logoWidth, the divisor of the scale factor below, from being zero.
        if (bmpWidth == 0 || bmpHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return bitmap;
        }
        // 缩放
        float scaleFactor = bmpWidth * 1.0f / 4 / logoWidth;
        // The result has no alpha channel. The base is copied in first at the origin, so the
        // result keeps the base's size.
        Bitmap retBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);
        try {
            Canvas canvas = new Canvas(retBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Scaling about the base's centre and then drawing the logo at the centred offset puts
            // the logo in the middle at a quarter of the base's width. Example: a 400-px base and
            // a 200-px logo give a factor of 400/4/200 = 0.5. The logo would span 100..300, and
            // after scaling about 200 it spans 150..250, which is 100 px wide.
            canvas.scale(scaleFactor, scaleFactor, bmpWidth / 2, bmpHeight / 2);
            canvas.drawBitmap(logo, (bmpWidth - logoWidth) / 2, (bmpHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure gives null, not a half-drawn image.
            retBitmap = null;
            e.getStackTrace();
        }
        return retBitmap;
    }

    /**
     * 创建二维码，logo 为null 则不加logo
     *
     * @param text      二维码里的内容
     * @param widthPix  宽
     * @param heightPix 高
     * @param logoBm    中间的logo
     */
    public static Bitmap createQrCode(String text, int widthPix, int heightPix, Bitmap logoBm) {
        try {
            // Null or empty text returns null without encoding anything.
            if (text == null || "".equals(text)) {
                return null;
            } else {
                Map hints = new HashMap();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // The logo covers modules in the centre of the code, so level H, which recovers
                // the most damaged modules, is chosen when a logo is given. Level L is used
                // otherwise.
                if (logoBm == null) {
                    hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);    //容错级别 无logo时选择L级别
                } else {
                    hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);    //容错级别 这里选择最高H级别
                }
                // A margin of 0 drops the quiet zone, so the modules fill the requested size edge
                // to edge.
                hints.put(EncodeHintType.MARGIN, 0);//边界距离
                QRCodeWriter writer = new QRCodeWriter();
                BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                // Pixels are stored row by row, so (x, y) sits at y*widthPix + x. For a width of
                // 300, pixel (5, 2) is index 605.
                int[] datas = new int[widthPix * heightPix];
                //逐个像素生成二维码的图片，
                //两个for循环是图片横列扫描的结果
                for (int y = 0; y < heightPix; y++) {
                    for (int x = 0; x < widthPix; x++) {
                        // A set module becomes opaque black and an unset one opaque white. Only
                        // the widthPix by heightPix region of the matrix is read.
                        if (matrix.get(x, y)) {
                            datas[y * widthPix + x] = 0xff000000;
                        } else {
                            datas[y * widthPix + x] = 0xffffffff;
                        }

                    }
                }


                // ARGB_8888 keeps the packed colour values exactly as they were written.
                Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);//设置图片的宽高属性
                //通过像素数组生成bitmap
                bitmap.setPixels(datas, 0, widthPix, 0, 0, widthPix, heightPix);
                // overlayLogo can return null, and that null is then returned to the caller.
                if (logoBm != null) {
                    bitmap = overlayLogo(bitmap, logoBm);  //在生成的二维码图片的基础上，加入logo
                }
                return bitmap;
            }
        } catch (Exception e) {
            // Any exception from encoding or from creating the bitmap is printed, and the method
            // returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 确保contentUri指向的文件已经存在;
     *
     * @return 文件是否存在;
     */
    private static boolean hasImageData(Uri contentUri) {
        // Asks for the DATA column of the Uri. The result is true only if at least one row comes
        // back, and the cursor is closed on both paths. A null cursor counts as no data.
        Cursor cursor = MyApplication.getInstance().getContentResolver().query(
                contentUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * 查询 Intent 是否有可用的响应
     *
     * @param intent 意图
     * @return true 有包符合意图
     */
    private static boolean isIntentResolvable(final Intent intent) {
        // Counts only activities that match with the default category, which are the ones
        // startActivity can pick.
        final PackageManager packageManager = MyApplication.getInstance().getPackageManager();
        final List<ResolveInfo> resolvedIntents =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolvedIntents.size() > 0;
    }

    /**
     * Receives the RuntimeException built when no app can take the share, or, for Telegram, when
     * none of its packages is installed.
     */
    public interface ShareErrorCallback {
        void onError(RuntimeException e);
    }

    /**
     * @param packageName  指定的包名
     * @param mContext     当前的上下文对象
     * @param dialogTitle  分享时弹出的手机分享包名的标题，可以为null
     * @param shareMessage 用来作分享的文本内容的
     * @param uri          要分享的图片Uri
     */
    public static void shareToApp(Context mContext, String packageName, String dialogTitle, String shareMessage, Uri uri, ShareErrorCallback errorCallback) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // A blank title falls back to "send" as the chooser heading.
        if (dialogTitle == null || TextUtils.isEmpty(dialogTitle)) {
            dialogTitle = "send";
        }

        if (!TextUtils.isEmpty(shareMessage)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        }
        if (uri != null && hasImageData(uri)) {
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        // An empty package name lets any matching app take the share.
        if (!TextUtils.isEmpty(packageName)) {
            shareIntent.setPackage(packageName);
        }
        // The check runs on the raw intent, before it is wrapped in a chooser. On failure the
        // error is logged, the callback is told, and no activity is started.
        if (!isIntentResolvable(shareIntent)) {
            DebugLog.error(TAG, "Intent 分享失败，未找到该应用");
            if (errorCallback != null) {
                errorCallback.onError(new RuntimeException("Intent 分享失败，未找到该应用"));
            }
            return;
        }
        mContext.startActivity(Intent.createChooser(shareIntent, dialogTitle));
    }

    /**
     * A null Uri does nothing. Otherwise any app may take the share, with the default title and no
     * error callback.
     */
    public static void shareImage(Context context, Uri uri, String shareMessage) {
        if (uri != null) {
            ShareUtils.shareImageToPackage(context, null, null, shareMessage, uri);
        }
    }

    /**
     * No error callback is passed, so a failure here is only logged.
     */
    static public void shareImageToPackage(Context mContext, String packageName, String dialogTitle, String shareMessage, Uri uri) {
        shareToApp(mContext, packageName, dialogTitle, shareMessage, uri, null);
    }

    public static void shareToPlatform(Context context, Uri uri, String shareMessage) {
    }

    /**
     * Needs a Uri. When it is null, nothing is shared and no error is reported.
     */
    public static void shareToLinkedIn(Context context, Uri uri, String shareMessage, ShareErrorCallback errorCallback) {
        if (uri != null) {
            shareToApp(context, "com.linkedin.android", null, shareMessage, uri, errorCallback);
        }
    }

    /**
     * Tries the Telegram packages in order: main, then web, then beta. The first one installed is
     * used. If the main app is missing and web is installed, web is used. If all three are
     * missing, the callback gets an error and no intent is sent. A null Uri skips all of this
     * silently.
     */
    public static void shareToTelegram(Context context, Uri uri, String shareMessage, ShareErrorCallback errorCallback) {
        if (uri != null) {
            String packageName;
            packageName = "org.telegram.messenger";
            // 依次尝试已安装的Telegram版本
            if (!PackageUtils.isAppInstalled(context, "org.telegram.messenger")) {
                packageName = "org.telegram.messenger.web";
            }
            if (!PackageUtils.isAppInstalled(context, packageName)) {
                packageName = "org.telegram.messenger.beta";
            }
            if (!PackageUtils.isAppInstalled(context, packageName)) {
                if (errorCallback != null) {
                    errorCallback.onError(new RuntimeException("未找到该应用"));
                }
                return;
            }
            shareToApp(context, packageName, null, shareMessage, uri, errorCallback);
        }
    }

    /**
     * Same flow as LinkedIn, limited to the WhatsApp package.
     */
    public static void shareToWhatsApp(Context context, Uri uri, String shareMessage, ShareErrorCallback errorCallback) {
        if (uri != null) {
            shareToApp(context, "com.whatsapp", null, shareMessage, uri, errorCallback);
        }
    }

    public static void clearCache(Context context, String saveName) {
    }

    @SuppressLint("StringFormatInvalid")
    public static void shareToFacebook(BaseActivity activity, Bitmap localPath, String shareMessage, String shareUrl, FacebookCallback<Sharer.Result> callback) {
        // When the Facebook app is not installed, a toast is shown from s6_104 with s6_106 as its
        // argument, and nothing is shared.
        if (!PackageUtils.isAppInstalled(activity, "com.facebook.katana")) {
            activity.showToast(activity.getResources().getString(R.string.s6_104, activity.getResources().getString(R.string.s6_106)));
            return;
        }
        if (activity != null) {
            // Facebook 分享图片
            SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(localPath).setUserGenerated(true).build();
            SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();

            ShareDialog shareDialog = new ShareDialog(activity);
            // The callback is registered only when one is given, with a new CallbackManager made
            // for this share.
            if (callback != null) {
                shareDialog.registerCallback(CallbackManager.Factory.create(), callback);
            }
            // AUTOMATIC mode lets the Facebook SDK pick how to show the share dialog.
            shareDialog.show(sharePhotoContent, ShareDialog.Mode.AUTOMATIC);
        }
    }

    public static void shareBitmapToLinkedIn(Context context, Bitmap saveBmpPath, String shareMessage) {
        // 添加到相册
        if (saveBmpPath != null) {
            // Saves the bitmap into the media store, titled "IMG" plus the current time as text.
            // insertImage returns null on failure, which gives a null Uri, so the intent then
            // carries no image.
            String imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), saveBmpPath, "IMG" + Calendar.getInstance().getTime(), null);
            Uri mUri = imagePath != null ? Uri.parse(imagePath) : null;
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            if (!TextUtils.isEmpty(shareMessage)) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);//用来作分享的文本内容的
            }
            if (mUri != null && hasImageData(mUri)) {
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, mUri);
            }
            // Naming one activity directly means no chooser appears, and the check below tests
            // only that activity.
            shareIntent.setClassName("com.linkedin.android", "com.linkedin.android.infra.navigation.MainActivity");
            // When the LinkedIn activity cannot be resolved, the failure is only logged, since
            // this method has no error callback.
            if (!isIntentResolvable(shareIntent)) {
                DebugLog.error(TAG, "Intent 分享失败，未找到该应用");
                return;
            }
            context.startActivity(shareIntent);
        }
    }

    @SuppressLint("StringFormatInvalid")
    public static void shareToMessenger(BaseActivity activity, String shareUrl) {
        // When Messenger is not installed, a toast is shown from s6_104 with s6_107 as its
        // argument, and no dialog is made.
        if (!PackageUtils.isAppInstalled(activity, "com.facebook.orca")) {
            activity.showToast(activity.getResources().getString(R.string.s6_104, activity.getResources().getString(R.string.s6_107)));
        } else {
            FacebookDialogBase<ShareContent, Sharer.Result> dialog = new MessageDialog(activity);
            callbackManager = CallbackManager.Factory.create();
            // Every outcome clears the stored manager. An error also shows the s6_117 toast.
            dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    callbackManager = null;
                    DebugLog.error("WebShareUtils", "onSuccess");
                }

                @Override
                public void onCancel() {
                    callbackManager = null;
                    DebugLog.error("WebShareUtils", "onCancel");
                }

                @Override
                public void onError(FacebookException error) {
                    callbackManager = null;
                    activity.showToast(activity.getString(R.string.s6_117));
                    DebugLog.error("WebShareUtils", "onError");
                }
            });
            // The link is parsed from shareUrl. If the dialog cannot show it, nothing is shown and
            // the stored manager is cleared.
            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareUrl)).build();
            if (dialog.canShow(content)){//是否可以分享
                dialog.show(content);
            } else {
                callbackManager = null;
            }
        }
    }
}
