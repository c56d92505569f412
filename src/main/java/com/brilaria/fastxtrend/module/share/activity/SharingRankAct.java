/*
 * Shows a leaderboard ranking card for a user or a country, in quick or leverage mode, from a
 * RankingModel passed in the Intent, and lets the user share a snapshot of that card through a
 * horizontal list of channels. onCreate reads the extras, initView wires the close button and the
 * channel list, and bindShareContent fills the card and draws a QR code for the share URL. Each
 * finished Glide image load calls saveCacheImage, which renders uploadImageLayout to a bitmap,
 * writes it as a JPEG into a cache directory and keeps a Uri in cacheUri. The image channels
 * render the card again before sending. Saving to the gallery needs storage or media permissions
 * first, and the permission callback resumes the save.
 */
package com.brilaria.fastxtrend.module.share.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.netease.nim.uikit.glide.StorageUtils;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.entity.RankingEntry;
import com.brilaria.fastxtrend.module.optiontrade.entity.RankingModel;
import com.brilaria.fastxtrend.module.share.adapter.ShareIconAdapter;
import com.brilaria.fastxtrend.module.share.entity.ShareChannel;
import com.brilaria.fastxtrend.module.share.utils.MediaSaveUtils;
import com.brilaria.fastxtrend.module.share.utils.ShareUtils;
import com.brilaria.fastxtrend.module.share.vm.ShareViewModel;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.FileUriUtils;
import com.brilaria.fastxtrend.tools.ImageUtils3;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.fastxtrend.tools.rvholder.BaseViewHolder;
import com.brilaria.fastxtrend.tools.rvholder.OnItemClickListener;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharingRankAct extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "分享 SharingRankAct";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult so the
     * gallery save resumes only for this request.
     */
    private static final int PERMISSION_REQUEST_CODE = 98765;
    private RecyclerView shareIconList;
    private ImageView closeButton;
    private LinearLayout uploadImageLayout;
    private ShareIconAdapter shareAdapter;
    /**
     * Either TYPE_QUICK or TYPE_LEVERAGE, read from the "type" extra with TYPE_QUICK as default;
     * any other value leaves the mode-specific views unset and logs no per-mode analytics.
     */
    private int shareType;
    /**
     * The viewer's own entry from rankingData.getMyRanking(); null when rankingData is null or has
     * no such entry, and then bindShareContent returns at once and the per-mode analytics are
     * skipped.
     */
    private RankingEntry userInfo;
    public static final int TYPE_QUICK = 1;
    public static final int TYPE_LEVERAGE = 2;
    /**
     * In quick mode, true selects the user card (avatar and nickname) and false the country card
     * (flag and country name); the extra defaults to true.
     */
    private boolean localCountry;
    private ImageView qrCodeImage;
    private ImageView headImage;
    private TextView nameText;
    private ImageView nationalFlagImage;
    private ImageView flagImage;
    private TextView titleText;
    private TextView rankingText;
    private TextView profitRateText;
    private TextView profitAmountText;
    private TextView profitRateLabel;
    private LinearLayout profitAmountLayout;
    private View topLayout;
    private View bottomLayout;
    /**
     * Deserialized from the "rankingData" extra; it supplies the share text, share URL, currency
     * symbol and the viewer's entry.
     */
    private RankingModel rankingData;
    private ShareViewModel shareViewModel;

    // 缓存图片路径和 Uri
    private String cachePath = "";
    /**
     * Content Uri of the last successful cache write, or null after a failed one; the WhatsApp and
     * system share paths stop with a toast while it is null.
     */
    private Uri cacheUri = null;
    /**
     * Latest rendered snapshot of uploadImageLayout; every share or save path overwrites it.
     */
    private Bitmap shareBitmap;

    /**
     * Packs the three values under the keys "type", "isLocalCountry" and "rankingData", which
     * onCreate reads back, so key names here and there must stay in step; the model is read with
     * getSerializableExtra and cast.
     */
    public static void launch(Context context, int type, boolean isLocalCountry, RankingModel rankingData) {
        Intent intent = new Intent(context, SharingRankAct.class);
        intent.putExtra("type", type);
        intent.putExtra("isLocalCountry", isLocalCountry);
        intent.putExtra("rankingData", rankingData);
        context.startActivity(intent);
    }

    /**
     * 初始化控件与事件
     */
    private void initView() {
        // Must run after setContentViewWrapped in onCreate, otherwise these lookups find no views.
        shareIconList = findViewById(R.id.rv_shar_icon);
        closeButton = findViewById(R.id.iv_shar_img_close);
        uploadImageLayout = findViewById(R.id.ll_shar_upload_img);
        qrCodeImage = findViewById(R.id.iv_shar_qr_code);
        headImage = findViewById(R.id.iv_shar_head);
        nameText = findViewById(R.id.tv_shar_name);
        nationalFlagImage = findViewById(R.id.iv_shar_national_flag);
        flagImage = findViewById(R.id.iv_flag);
        titleText = findViewById(R.id.tv_title);
        rankingText = findViewById(R.id.tv_ranking);
        profitRateText = findViewById(R.id.tv_profit_rate);
        profitRateLabel = findViewById(R.id.tv_profit_rate_text);
        profitAmountLayout = findViewById(R.id.ll_profit_amount);
        profitAmountText = findViewById(R.id.tv_profit_amount);
        topLayout = findViewById(R.id.fl_shar_top);
        bottomLayout = findViewById(R.id.rl_shar_bottom);

        closeButton.setOnClickListener(this);
        shareIconList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        List<ShareChannel> list = buildShareOptions();
        //渲染到列表
        shareAdapter = new ShareIconAdapter(list);
        // Each click first logs a mode-specific analytics event, then dispatches on the channel's
        // type code, which must match the codes given in buildShareOptions.
        shareAdapter.setItemClickListener(new OnItemClickListener<BaseViewHolder>() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void onItemClick(BaseViewHolder holder, int position, Object obj) {
                if (obj instanceof ShareChannel) {
                    ShareChannel item = (ShareChannel) obj;
                    // Uses the same mode branches as onClick and bindShareContent, and only when
                    // both the model and the viewer's entry exist.
                    if (rankingData != null && userInfo != null) {
                        if (shareType == TYPE_QUICK) {
                            if (localCountry) {
                                AnalyticsTracker.logEvent(SharingRankAct.this, "qck_ldbd_user_share_way");
                            } else {
                                AnalyticsTracker.logEvent(SharingRankAct.this, "qck_ldbd_country_share_way");
                            }
                        } else if (shareType == TYPE_LEVERAGE) {
                            AnalyticsTracker.logEvent(SharingRankAct.this, "lvg_ldbd_share_way");
                        }
                    }
                    switch (item.getType()) {
                        case 2:
                            // Renders the card fresh and hands the bitmap straight to the Facebook
                            // sharer, so this path does not depend on cacheUri.
                            shareBitmap = ImageUtils3.getViewBitmap(uploadImageLayout);
                            ShareUtils.shareToFacebook(SharingRankAct.this, shareBitmap, getShareName(), getShareCode(), new FacebookCallback<Sharer.Result>() {
                                @Override
                                public void onSuccess(Sharer.Result result) {
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onError(FacebookException error) {
                                    // Only an error reaches the user, as a toast; success and
                                    // cancel end silently.
                                    showToast(getString(R.string.s6_117));
                                    DebugLog.debug("分享 SharingRankAct", error.getMessage());
                                }
                            });

                            AnalyticsTracker.logEvent(SharingRankAct.this, "share_way_facebook");
                            break;
                        case 3:
                            // The method reference resolves to the listener's own private helper
                            // below; click callbacks already run on the main thread, so
                            // runOnUiThread runs it at once and the analytics event is logged
                            // after the share starts.
                            runOnUiThread(this::shareToWhatsapp); // 强制确保主线程
                            AnalyticsTracker.logEvent(SharingRankAct.this, "share_way_whatsapp");
                            break;
                        case 8:
                            ShareUtils.shareToMessenger(SharingRankAct.this, getShareCode());
                            AnalyticsTracker.logEvent(SharingRankAct.this, "share_way_message");
                            break;
                        case 6:
                            runOnUiThread(this::shareToOther); // 强制确保主线程
                            AnalyticsTracker.logEvent(SharingRankAct.this, "share_way_other");
                            break;
                        // The permissions checked depend on the API level: from API 33 the media
                        // read permissions plus write, below it read and write external storage.
                        // If all are granted the card is saved at once, otherwise the request is
                        // made and the save resumes in onRequestPermissionsResult. The analytics
                        // event is logged either way.
                        case 7:
                            //先检查是否有权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (ContextCompat.checkSelfPermission(SharingRankAct.this, READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                                        ContextCompat.checkSelfPermission(SharingRankAct.this, READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED &&
                                        ContextCompat.checkSelfPermission(SharingRankAct.this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    saveImageToGallery();
                                } else {
                                    // 请求多个权限
                                    ActivityCompat.requestPermissions(SharingRankAct.this, new String[]{READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                                }
                            } else {
                                if (ContextCompat.checkSelfPermission(SharingRankAct.this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                        ContextCompat.checkSelfPermission(SharingRankAct.this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    saveImageToGallery();
                                } else {
                                    // 请求多个权限
                                    ActivityCompat.requestPermissions(SharingRankAct.this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                                }
                            }
                            AnalyticsTracker.logEvent(SharingRankAct.this, "share_way_save_image");
                            break;
                    }
                }
            }

            // Used as the error callback for the WhatsApp share; the exception itself is not
            // shown, only a formatted message that takes the label s6_105, the same label
            // buildShareOptions gives the WhatsApp channel.
            private void showError(RuntimeException exception) {
                showToast(getResources().getString(R.string.s6_104, getString(R.string.s6_105)));
            }

            // Re-renders and caches the card so the sent image matches what is on screen, then
            // stops with a toast if the JPEG write failed and cacheUri stayed null.
            private void shareToWhatsapp() {
                saveCacheImage();
                if (cacheUri == null) {
                    showToast(getResources().getString(R.string.s6_118));
                    return;
                }
                ShareUtils.shareToWhatsApp(SharingRankAct.this, cacheUri, getShareTitle(), this::showError);
            }

            // Same capture-and-check sequence as shareToWhatsapp, but hands the Uri and text to
            // the system share through ShareUtils.shareImage.
            private void shareToOther() {
                saveCacheImage();
                if (cacheUri == null) {
                    showToast(getResources().getString(R.string.s6_118));
                    return;
                }
                ShareUtils.shareImage(SharingRankAct.this, cacheUri, getShareTitle());
            }

        });
        shareIconList.setAdapter(shareAdapter);
        AnalyticsTracker.logEvent(this, "share_way_show");
    }

    /**
     * 按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        // Records the click for tracking before any handling, so every click is counted, not only
        // the close button.
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.iv_shar_img_close) {
            if (rankingData != null && userInfo != null) {
                if (shareType == TYPE_QUICK) {
                    if (localCountry) {
                        AnalyticsTracker.logEvent(this, "qck_ldbd_user_share_x");
                    } else {
                        AnalyticsTracker.logEvent(this, "qck_ldbd_country_share_x");
                    }
                } else if (shareType == TYPE_LEVERAGE) {
                    AnalyticsTracker.logEvent(this, "lvg_ldbd_share_x");
                }
            }
            exitCurrentActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is forced on every API level except 26, 27 and 28 (O, O_MR1, P), where the
        // requested orientation is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            //强制横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The layout must be set before initView looks up its views.
        setContentViewWrapped(R.layout.act_sharing_rank, true);
        Intent intent = getIntent();
        // Missing extras fall back to quick mode with the user card; a missing model leaves
        // rankingData and userInfo null.
        shareType = intent.getIntExtra("type", TYPE_QUICK);
        localCountry = intent.getBooleanExtra("isLocalCountry", true);
        rankingData = (RankingModel) intent.getSerializableExtra("rankingData");
        userInfo = rankingData != null ? rankingData.getMyRanking() : null;
        // initView must come before bindShareContent, which writes into the views initView looked
        // up.
        initView();
        bindShareContent();
        AnalyticsTracker.logEvent(this, "");
    }

    /**
     * Does nothing for a null or empty URL; otherwise builds a square QR bitmap sized by
     * margin_76dp on both sides, with the icon_qrcode_logo resource passed along as the logo, and
     * sets it on the given view.
     */
    private void drawQrCode(ImageView qrCode, String url) {
        if (!TextUtils.isEmpty(url)) {
            // 生成二维码
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_qrcode_logo);
            Bitmap qrCodeBitmap = ShareUtils.createQrCode(url,
                    getResources().getDimensionPixelOffset(R.dimen.margin_76dp),
                    getResources().getDimensionPixelOffset(R.dimen.margin_76dp),
                    logo);
            qrCode.setImageBitmap(qrCodeBitmap);
        }
    }

    /**
     * Fills the card in one of three ways. Quick user shows a round avatar and nickname; quick
     * country shows the flag and country name; both hide the profit amount and use the share flag
     * icon. Leverage widens the top and bottom areas to 460dp and shows the avatar, a trophy and
     * the profit amount. All modes then set the ranking, the profit rate and the QR code.
     */
    public void bindShareContent() {
        if (rankingData == null || userInfo == null) {
            return;
        }
        if(shareType == TYPE_QUICK) {
            if (localCountry) {
                //绘制头像
                Glide.with(this)
                        .load(userInfo.getAvatarUrl())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                //当图片加载出错时,执行这里的代码
                                return false;
                            }

                            // Returning false lets Glide still deliver the drawable to the target
                            // view; the call refreshes the cached snapshot and cacheUri once the
                            // image has arrived.
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                //当图片加载完成时,执行这里的代码
                                saveCacheImage();
                                return false;
                            }
                        })
                        .circleCrop()
                        .into(headImage);
                nationalFlagImage.setVisibility(View.GONE);
                headImage.setVisibility(View.VISIBLE);
                nameText.setText(userInfo.getNickname());
                titleText.setText(getString(R.string.s6_99));
                AnalyticsTracker.logEvent(this, "qck_ldbd_user_share");
            } else {
                Glide.with(this)
                        .load(userInfo.getFlagUrl())
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                //当图片加载出错时,执行这里的代码
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                //当图片加载完成时,执行这里的代码
                                saveCacheImage();
                                return false;
                            }
                        })
                        .into(nationalFlagImage);
                nationalFlagImage.setVisibility(View.VISIBLE);
                headImage.setVisibility(View.GONE);
                nameText.setText(userInfo.getCountryName());
                titleText.setText(getString(R.string.s6_100));
                AnalyticsTracker.logEvent(this, "qck_ldbd_country_share");
            }
            profitAmountLayout.setVisibility(View.GONE);
            flagImage.setImageResource(R.mipmap.icon_share_flag);
            profitRateLabel.setText(getString(R.string.s6_84));
        } else if (shareType == TYPE_LEVERAGE) {
            ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
            ViewGroup.LayoutParams bottomLayoutParams = bottomLayout.getLayoutParams();
            // Mutates the existing LayoutParams objects in place; since this runs in onCreate
            // before the first layout pass, the 460dp widths take effect without a requestLayout
            // call.
            topLayoutParams.width = (int) getResources().getDimension(R.dimen.margin_460dp);
            bottomLayoutParams.width = (int) getResources().getDimension(R.dimen.margin_460dp);
            Glide.with(SharingRankAct.this)
                    .load(userInfo.getAvatarUrl())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            //当图片加载出错时,执行这里的代码
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            //当图片加载完成时,执行这里的代码
                            saveCacheImage();
                            return false;
                        }
                    })
                    .circleCrop()
                    .into(headImage);
            nationalFlagImage.setVisibility(View.GONE);
            headImage.setVisibility(View.VISIBLE);
            flagImage.setImageResource(R.mipmap.icon_share_trophy);
            profitRateLabel.setText(getString(R.string.s6_94));
            nameText.setText(userInfo.getNickname());
            profitAmountLayout.setVisibility(View.VISIBLE);
            // The currency symbol is prefixed to the raw amount, for example symbol "$" and amount
            // 120.5 give "$120.5".
            profitAmountText.setText(rankingData.getSymbol() + userInfo.getProfitAmount());
            titleText.setText(getString(R.string.s6_101));
            AnalyticsTracker.logEvent(this, "lvg_ldbd_share");
        }
        // The rank is turned into a string for the s6_114 format argument, for example rank 3 is
        // inserted as "3".
        rankingText.setText(getString(R.string.s6_114, userInfo.getRanking() + ""));
        // The rate is shown as stored with a percent sign appended, for example 12.5 gives
        // "12.5%".
        profitRateText.setText(userInfo.getProfitRate() + "%");
        // The QR code encodes the share URL; the early return above means rankingData is present
        // here, so the URL comes from the model.
        drawQrCode(qrCodeImage, getShareCode());
    }

    /**
     * 回调请求方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The save proceeds when the first requested permission was granted: READ_MEDIA_IMAGES on
        // API 33 and above, WRITE_EXTERNAL_STORAGE below; other results are not checked.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImageToGallery();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the system bars on every resume, so they are hidden again after returning from a
        // share target.
        WindowUtils.setSystemUiVisible(getWindow(), false);
    }

    /**
     * 构建分享列表
     */
    public List<ShareChannel> buildShareOptions() {
        // List order is the on-screen order; the type codes given here (3, 2, 8, 7, 6) are the
        // cases handled by the click listener's switch.
        List<ShareChannel> list = new ArrayList<>();
        list.add(new ShareChannel(R.mipmap.shar_whatsapp_icon, getString(R.string.s6_105), 3));
        list.add(new ShareChannel(R.mipmap.shar_facebook_icon, getString(R.string.s6_106), 2));
        list.add(new ShareChannel(R.mipmap.shar_message_icon, getString(R.string.s6_107), 8));
        list.add(new ShareChannel(R.mipmap.shar_save_sdcard_icon, getString(R.string.s6_108), 7));
        list.add(new ShareChannel(R.mipmap.shar_system_icon, getString(R.string.s6_109), 6));
        return list;
    }

    /**
     * 获取消息的内容
     */
    public String getShareName() {
        // Share description alone, passed as the text for the Facebook share; empty when no model
        // was passed.
        if (rankingData != null) {
            return rankingData.getShareDesc();
        } else {
            return "";
        }
    }

    /**
     * 获取消息的内容
     */
    public String getShareTitle() {
        if (rankingData != null) {
            // Description and URL joined by one space, for example description D and URL U give "D
            // U"; used as the text for the WhatsApp and system shares.
            return rankingData.getShareDesc() + " " + rankingData.getShareUrl();
        } else {
            return "";
        }
    }

    /**
     * 获取分享的链接
     */
    public String getShareCode() {
        if (rankingData != null) {
            // The URL the QR code encodes and the link sent to Messenger and Facebook; empty when
            // no model was passed.
            return rankingData.getShareUrl();
        } else {
            return "";
        }
    }

    /**
     * 保存图片到本地缓存
     */
    public void saveCacheImage() {
        // Writes to the directory returned by StorageUtils, not to the external cache used by
        // saveImageToGallery.
        File cacheDir = StorageUtils.getCacheDirectory(SharingRankAct.this);
        DebugLog.debug("分享 SharingRankAct", "获取缓存路径：" + cacheDir.getAbsolutePath());
        // The millisecond timestamp gives every capture a new file name, so older snapshots stay
        // in the cache directory. cacheUri is null after a failed write.
        cachePath = cacheDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + "_cacheImage.jpg";
        shareBitmap = ImageUtils3.getViewBitmap(uploadImageLayout);
        boolean result = ImageUtils3.saveBitmapToPathDefault(shareBitmap, cachePath, Bitmap.CompressFormat.JPEG);
        DebugLog.debug("分享 SharingRankAct", "缓存图片是否成功：" + result);
        // Cleared before the result is checked, so a failed write cannot leave the Uri of an
        // earlier snapshot in place.
        cacheUri = null;
        if (result) {
            // Turns the written file into a Uri through FileUriUtils; this Uri is what the share
            // helpers receive.
            cacheUri = FileUriUtils.getUriForFile(new File(cachePath));
        }
    }

    /**
     * 保存图片到系统相册
     */
    public void saveImageToGallery() {
        // Posted to the main thread because it renders views; when called from a click or the
        // permission callback it is already there and runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String imageName = System.currentTimeMillis() + "_cacheImage.jpg";
                // The JPEG is written to the app's external cache first, then MediaSaveUtils
                // copies it into the gallery under the same timestamped name.
                cachePath = getExternalCacheDir().getAbsolutePath() + File.separator + imageName;
                shareBitmap = ImageUtils3.getViewBitmap(uploadImageLayout);
                boolean result = ImageUtils3.saveBitmapToPathDefault(shareBitmap, cachePath, Bitmap.CompressFormat.JPEG);
                // A failed JPEG write shows no toast; only the gallery step reports success
                // (s6_116) or a null Uri (s6_118).
                if (result) {
                    File file = new File(cachePath);
                    Uri uri = MediaSaveUtils.saveToGallery(SharingRankAct.this, file, imageName);
                    if (uri != null) {
                        showToast(getResources().getString(R.string.s6_116));
                    } else {
                        showToast(getResources().getString(R.string.s6_118));
                    }
                }
            }
        });
    }
}
