/*
 * Shows a screenshot loaded from a file path and offers a row of share channels for it. The image
 * goes both into the on-screen view and into a separately inflated layout that also holds a QR
 * code. The QR code is drawn once the view model delivers share data. Every share action renders
 * that separate layout to a bitmap: Facebook receives the bitmap directly, while WhatsApp, system
 * share and gallery save first write it to a JPEG file. Per-action state is overwritten on each
 * click: screenshotBitmap, cacheImagePath and cacheImageUri. Saving to the gallery may first need
 * storage permissions, and it is retried in the permission callback.
 */
package com.brilaria.fastxtrend.module.share.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.netease.nim.uikit.glide.StorageUtils;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.share.adapter.ShareIconAdapter;
import com.brilaria.fastxtrend.module.share.entity.ShareChannel;
import com.brilaria.fastxtrend.module.share.entity.ShareItem;
import com.brilaria.fastxtrend.module.share.utils.MediaSaveUtils;
import com.brilaria.fastxtrend.module.share.utils.ShareUtils;
import com.brilaria.fastxtrend.module.share.vm.ShareViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.FileUriUtils;
import com.brilaria.fastxtrend.tools.ImageUtils3;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.rvholder.OnItemClickListener;
import com.brilaria.fastxtrend.tools.rvholder.BaseViewHolder;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharingScreenshotAct extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "截屏分享 SharingScreenshotAct";
    /**
     * Request code matched in onRequestPermissionsResult to tell this activity's storage request
     * apart from any others.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 98765;

    private ShareViewModel shareViewModel;
    private ShareItem shareInfo;
    private String shareUrl = "";
    private RecyclerView iconRecyclerView;
    private ImageView closeView;
    private ImageView qrCodeView;
    private ImageView screenshotView;
    private View uploadView;

    /**
     * Holds the last bitmap rendered from uploadView and is replaced by each share or save action.
     */
    private Bitmap screenshotBitmap;
    private Bitmap cachedBitmap;
    private String cacheImagePath = "";
    /**
     * Null whenever the latest cache write failed, and the share helpers test for that before
     * sharing.
     */
    private Uri cacheImageUri = null;
    private String imagePath;

    private ShareIconAdapter iconAdapter;

    /**
     * The extra stored under "path" must name a readable image file, because initView builds a
     * File from it and new File(null) throws NullPointerException.
     */
    public static void start(Context context, String imagePath) {
        Intent intent = new Intent(context, SharingScreenshotAct.class);
        intent.putExtra("path", imagePath);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (! (Build.VERSION.SDK_INT == Build.VERSION_CODES.O ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.P) ){
            // 除 Android 8.0 至 9 以外，设置为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentViewWrapped(R.layout.act_sharing_screenshot,true);

        // Must be read before initView, which loads this path into both image views.
        imagePath = getIntent().getStringExtra("path");

        // initView runs first because the observer registered next calls updateQrCode, which needs
        // qrCodeView. LiveData can deliver an existing value as soon as it is observed.
        initView();
        observeShareInfo();
        AnalyticsTracker.logEvent(this, "screenshot_share");
    }

    private void initView() {
        iconRecyclerView = findViewById(R.id.rv_shar_icon);
        closeView = findViewById(R.id.iv_shar_img_close);
        screenshotView = findViewById(R.id.iv_shar_screenshot);
        // Inflated with no parent; it is the composite of screenshot plus QR code that gets
        // rendered for sharing, not the layout shown on screen.
        uploadView = View.inflate(this, R.layout.view_sharing_screenshot_upload, null);
        qrCodeView = uploadView.findViewById(R.id.iv_shar_qr_code);
        // Same view id as the on-screen screenshot view, but the lookup is scoped to uploadView,
        // so it finds the copy inside the share layout.
        ImageView upIv = uploadView.findViewById(R.id.iv_shar_screenshot);

        Glide.with(this).load(new File(imagePath)).into(screenshotView);
        Glide.with(this).load(new File(imagePath)).into(upIv);

        closeView.setOnClickListener(this);

        //分享按钮
        iconRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The list order sets the icon order, and each channel's type code selects a branch in the
        // click switch below.
        List<ShareChannel> channels = createShareChannels();
        iconAdapter = new ShareIconAdapter(channels);

        iconAdapter.setItemClickListener(new OnItemClickListener<BaseViewHolder>() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void onItemClick(BaseViewHolder holder, int position, Object data) {
                // The "screenshot_share_way" event is logged for every channel click. A type code
                // with no case falls out of the switch and does nothing more.
                if (data instanceof ShareChannel) {
                    ShareChannel shareIcon = ((ShareChannel) data);
                    AnalyticsTracker.logEvent(SharingScreenshotAct.this, "screenshot_share_way");
                    switch (shareIcon.getType()) {
                        case 2:
                            // 分享到Facebook
                            //先加上二维码，后转成bitmap，再发给Facebook
                            screenshotBitmap = ImageUtils3.getViewBitmap(uploadView);
                            // Facebook takes the bitmap itself, so no file is written. The title
                            // and URL are empty strings if share data has not arrived yet. Success
                            // and cancel are ignored; only an error gives feedback.
                            ShareUtils.shareToFacebook(SharingScreenshotAct.this,
                                    screenshotBitmap,
                                    getShareTitle(), getShareUrl(), new FacebookCallback<Sharer.Result>() {
                                        @Override
                                        public void onSuccess(Sharer.Result result) {
                                        }
                                        @Override
                                        public void onCancel() {
                                        }
                                        @Override
                                        public void onError(FacebookException error) {
                                            showToast(getString(R.string.s6_117));
                                            DebugLog.error(TAG, error.getMessage());
                                        }
                                    });
                            AnalyticsTracker.logEvent(SharingScreenshotAct.this, "share_way_facebook");
                            break;
                        case 3:
                            // 分享到WhatsApp
                            runOnUiThread(()-> shareWhatsApp());
                            // Item clicks arrive on the main thread, so runOnUiThread runs the
                            // lambda at once, and the share starts before this event is logged.
                            AnalyticsTracker.logEvent(SharingScreenshotAct.this, "share_way_whatsapp");
                            break;
                        case 8:
                            // 分享到Messenger
                            ShareUtils.shareToMessenger(SharingScreenshotAct.this, getShareUrl());
                            AnalyticsTracker.logEvent(SharingScreenshotAct.this, "share_way_message");
                            break;
                        case 6:
                            // 系统分享
                            runOnUiThread(()-> shareOther());
                            AnalyticsTracker.logEvent(SharingScreenshotAct.this, "share_way_other");
                            break;
                        case 7:
                            // On API 33 and up, all three permissions must already be granted to
                            // save at once. Otherwise they are requested, and saving resumes in
                            // onRequestPermissionsResult.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (ContextCompat.checkSelfPermission(SharingScreenshotAct.this, android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                                        && ContextCompat.checkSelfPermission(SharingScreenshotAct.this, android.Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
                                        && ContextCompat.checkSelfPermission(SharingScreenshotAct.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    // 保存图片到相册
                                    saveImageToGallery();
                                } else {
                                    // 请求权限
                                    ActivityCompat.requestPermissions(SharingScreenshotAct.this, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                                }
                            } else {
                                // Before API 33, both the read and write external storage
                                // permissions are required.
                                if (ContextCompat.checkSelfPermission(SharingScreenshotAct.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                        && ContextCompat.checkSelfPermission(SharingScreenshotAct.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    // 保存图片到相册
                                    saveImageToGallery();
                                } else {
                                    // 请求权限
                                    ActivityCompat.requestPermissions(SharingScreenshotAct.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                                }
                            }

                            // Logged whether the image was saved right away or a permission
                            // request was started.
                            AnalyticsTracker.logEvent(SharingScreenshotAct.this, "share_way_save_image");
                            break;
                    }
                }
            }

            // Writes a fresh cache JPEG, then hands its URI and the share text to the system share
            // sheet. If the write failed, it shows the s6_118 toast and stops.
            private void shareOther() {
                saveScreenshotToCache();
                if (cacheImageUri == null) {
                    showToast(getResources().getString(R.string.s6_118));
                    return;
                }
                ShareUtils.shareImage(SharingScreenshotAct.this, cacheImageUri, getShareText());
            }

            // The exception is not inspected. The message fills s6_104 with s6_105, the same label
            // the WhatsApp channel uses in createShareChannels.
            private void showShareError(RuntimeException e) {
                showToast(getResources().getString(R.string.s6_104, getString(R.string.s6_105)));
            }

            // Follows the same steps as shareOther, but targets WhatsApp and passes a callback
            // that shows showShareError when the helper reports a failure.
            private void shareWhatsApp() {
                saveScreenshotToCache();
                if (cacheImageUri == null) {
                    showToast(getResources().getString(R.string.s6_118));
                    return;
                }
                ShareUtils.shareToWhatsApp(SharingScreenshotAct.this, cacheImageUri, getShareText(),
                        (e)-> showShareError(e));
            }
        });
        iconRecyclerView.setAdapter(iconAdapter);
    }

    /**
     * An empty or null URL returns early and leaves the view's current image. The QR code is
     * square, with both sides equal to margin_36dp in pixels.
     */
    private void renderQrCode(ImageView qrCodeView, String url) {
        if (TextUtils.isEmpty(url)) return;

        Bitmap qrBitmap = ShareUtils.createQrCode(url,
                getResources().getDimensionPixelOffset(R.dimen.margin_36dp),
                getResources().getDimensionPixelOffset(R.dimen.margin_36dp), null);
        qrCodeView.setImageBitmap(qrBitmap);
    }


    private void observeShareInfo() {
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // is returned after a configuration change.
        shareViewModel = ViewModelProviders.of(this).get(ShareViewModel.class);
        shareViewModel.getShareResult().observe(this, new Observer<HttpResult<ShareItem>>() {
            @Override
            public void onChanged(HttpResult<ShareItem> shareItemHttpResult) {
                // A null result or null data is ignored, and shareInfo keeps its previous value.
                if (shareItemHttpResult != null){
                    if (shareItemHttpResult.getData() != null){
                        shareInfo = shareItemHttpResult.getData();
                        // Must follow the shareInfo assignment, since getShareUrl reads shareInfo.
                        shareUrl = getShareUrl();
                        updateQrCode();
                    }
                }
            }
        });
        // Sent after the observer is registered, so the response is observed on delivery.
        shareViewModel.requestScreenshotShare();
    }


    /**
     * 创建分享渠道列表
     */
    public List<ShareChannel> createShareChannels() {
        List<ShareChannel> shareIcons = new ArrayList<>();
        shareIcons.add(new ShareChannel(R.mipmap.shar_whatsapp_icon, getString(R.string.s6_105), 3));
        shareIcons.add(new ShareChannel(R.mipmap.shar_facebook_icon, getString(R.string.s6_106), 2));
        shareIcons.add(new ShareChannel(R.mipmap.shar_message_icon, getString(R.string.s6_107), 8));
        shareIcons.add(new ShareChannel(R.mipmap.shar_save_sdcard_icon, getString(R.string.s6_108), 7));
        shareIcons.add(new ShareChannel(R.mipmap.shar_system_icon, getString(R.string.s6_109), 6));

        return shareIcons;
    }

    /**
     * Returns "" until share data has arrived.
     */
    public String getShareTitle() {
        return shareInfo != null ? shareInfo.getShareDesc() : "";
    }

    /**
     * Joins description and URL with one space, e.g. desc "Hi" and URL "u" give "Hi u". It returns
     * "" when no share data exists.
     */
    public String getShareText() {
        return shareInfo != null ? (shareInfo.getShareDesc() + " " + shareInfo.getShareUrl()) : "";
    }

    public String getShareUrl() {
        return shareInfo != null ? shareInfo.getShareUrl() : "";
    }


    /**
     * Writes the rendered share layout as a JPEG into StorageUtils' cache directory and sets
     * cacheImageUri. The name starts with the current time in milliseconds, so each call creates a
     * new file.
     */
    public void saveScreenshotToCache() {
        File cacheDir = StorageUtils.getCacheDirectory(this);
        DebugLog.error(TAG, "获取缓存路径：" + cacheDir.getAbsolutePath());
        cacheImagePath = cacheDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + "_cacheImage.jpg";
        screenshotBitmap = ImageUtils3.getViewBitmap(uploadView);
        boolean isSaved = ImageUtils3.saveBitmapToPathDefault(screenshotBitmap, cacheImagePath, Bitmap.CompressFormat.JPEG);
        DebugLog.error(TAG, "缓存图片是否成功：" + isSaved);
        // Cleared before the result is checked, so a failed write can't leave the previous file's
        // URI in place for the caller.
        cacheImageUri = null;
        if (isSaved) {
            cacheImageUri = FileUriUtils.getUriForFile(new File(cacheImagePath));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied each time the activity returns to the foreground.
        WindowUtils.setWindowStyle(getWindow(), false);
    }

    /**
     * 截屏分享二维码
     */
    public void updateQrCode() {
        // Skipped until share data exists. renderQrCode also skips an empty URL.
        if (shareInfo != null) {
            renderQrCode(qrCodeView, getShareUrl());
        }
    }


    @Override
    public void onClick(View view) {
        // The click is tracked before the id check. Only the close view registers this listener in
        // this class.
        ClickTracker.trackClick(view);
        if (view.getId() == R.id.iv_shar_img_close) {
            AnalyticsTracker.logEvent(this, "screenshot_share_x");
            exitCurrentActivity();
        }
    }

    // 保存图片到相册
    public void saveImageToGallery() {
        // Both callers run on the main thread, so the runnable executes immediately. The view is
        // rendered to a JPEG in getExternalCacheDir(), then copied into the gallery under the same
        // file name.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 将带二维码的视图转成 Bitmap 并缓存
                String appendName = System.currentTimeMillis() + "_cacheImage.jpg";
                cacheImagePath = getExternalCacheDir().getAbsolutePath() + File.separator + appendName;
                screenshotBitmap = ImageUtils3.getViewBitmap(uploadView);
                boolean isSaved = ImageUtils3.saveBitmapToPathDefault(screenshotBitmap, cacheImagePath, Bitmap.CompressFormat.JPEG);
                // If the JPEG write fails, neither toast appears. A null URI from MediaSaveUtils
                // shows the s6_118 failure text.
                if (isSaved) {
                    File sourceFile = new File(cacheImagePath);
                    Uri insertUri = MediaSaveUtils.saveToGallery(SharingScreenshotAct.this, sourceFile, appendName);
                    if (insertUri != null) {
                        showToast(getResources().getString(R.string.s6_116));
                    } else {
                        showToast(getResources().getString(R.string.s6_118));
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is READ_MEDIA_IMAGES or READ_EXTERNAL_STORAGE
        // depending on the API level. A denial, or an empty array from a cancelled request, saves
        // nothing.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // 处理权限请求结果
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 存储权限已授予，保存图片到相册
                saveImageToGallery();
            }
        }
    }
}
