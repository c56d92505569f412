/*
 * Single-slot version of the document upload screen: one tile picks an image or PDF, uploadFile
 * sends it through ProfileViewModel.uploadCard, and onUploadResponse stores the returned info,
 * shows it and enables submit. Submit calls updatePoipor with the one picture and an empty second
 * value; a successful updateResult posts a ProfileUpdatedEvent, opens the review screen as pending
 * and closes this activity. The intent extras from start() control the prompt text, the entry
 * source and whether the tile is blocked.
 */
package com.brilaria.fastxtrend.module.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import app.logging.DebugLog;
import app.model.CardTemplate;
import app.model.CardVerifyInfo;
import app.model.UploadFileInfo;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.event.ProfileUpdatedEvent;
import com.brilaria.fastxtrend.module.profile.view.FvUploadImageView;
import com.brilaria.fastxtrend.module.profile.vm.ProfileViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.FileUtils2;
import com.brilaria.fastxtrend.uikit.ImagePickDialogs;
import com.brilaria.fastxtrend.uikit.PickPdfAct;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

/**
 * 上传文件界面单按钮功能
 */
public class FVProfileUploadOneAct extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the picked file paths written in onActivityResult.
     */
    private static final String TAG = FVProfileUploadOneAct.class.getSimpleName();

    /**
     * Matched in onActivityResult for image picks; PDF picks come back under
     * PickPdfAct.REQUEST_PICK_PDF instead.
     */
    private static final int REQUEST_CODE_ONE = 10003; // 单按钮模式请求码
    private FvUploadImageView imageView;
    private TextView rightActionButton; // 提交按钮
    private CardTemplate uploadImgObj;

    private String nationalityId = null;//用来判断提示语
    /**
     * When this equals FVPoiFirstAct.DEFAULT_STATUS, the tile shows the s8_185 toast instead of
     * opening the picker; it is 0 when the extra is absent.
     */
    private int isNeedIntercept;//是否需要对上传控件进行拦截
    /**
     * Null until an upload response with data arrives; each new response replaces it, and the
     * tile's delete sets it back to null.
     */
    private UploadFileInfo uploadResult; //上传证件结果

    private ProfileViewModel viewModel;

    private TextView fileTypeNameView;

    private TextView fileTypeTitleView;
    private String sourceOfEntry = null; //用来标识用户从哪里进入

    private TextView promptView;//提示语的view

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.activity_profile_upload_one, true);
        // Views are bound before initData fills them, and observers are registered before any
        // upload can start.
        initView();
        observeViewModel();
        initData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setImmersiveMode();
    }

    private void initData() {
        // Reads the extras written by start(); the template arrives as a Serializable under
        // "imgObj".
        uploadImgObj = (CardTemplate) getIntent().getExtras().getSerializable("imgObj");
        sourceOfEntry = getIntent().getStringExtra("sourceOfEntry");
        isNeedIntercept = getIntent().getExtras().getInt("isNeedIntercept", 0);

        if (uploadImgObj != null) {
            fileTypeNameView.setText(uploadImgObj.getName());//上传的文件类型
            nationalityId = getIntent().getStringExtra("nationalityId");
            // Only a nationality id equal to "164" swaps the prompt to s8_107; otherwise the
            // layout's prompt stays.
            if ("164".equals(nationalityId)) {
                promptView.setText(getResources().getString(R.string.s8_107));
            }

        }
    }


    private void initView() {
        int bg_leve_2 = ContextCompat.getColor(this, R.color.white);//白色
        setTitleTextWithColor(getResources().getString(R.string.s8_64), bg_leve_2);
        AnalyticsTracker.logEvent(this, "poi_fill_default_show");//[上传身份凭证默认页模块展示]

        imageView = (FvUploadImageView) findViewById(R.id.fv_upload_file_one);
        fileTypeTitleView = (TextView) findViewById(R.id.tv_file_type_title);
        fileTypeTitleView.setText(getResources().getString(R.string.s8_69) + ":");
        promptView = (TextView) findViewById(R.id.fv_file_prompt);

        imageView.setUploadImgListener(new FvUploadImageView.ImageActionListener() {
            @Override
            public void onUpload() {
                // A blocked tile returns before the picker opens, so no upload can start.
                if (isNeedIntercept == FVPoiFirstAct.DEFAULT_STATUS) {
                    showToastRes(R.string.s8_185);
                    return;
                }
                // 调用图片上传选择
                ImagePickDialogs.PickOptions options = new ImagePickDialogs.PickOptions();
                options.cropEnabled = false;
                options.multiSelect = false; // 禁止多选
                options.outputWidth = 720;  // 输出尺寸
                options.outputHeight = 720;

                // The picker offers a PDF option, whose result returns under the PDF picker's
                // request code.
                ImagePickDialogs.showDialogWithPdf(FVProfileUploadOneAct.this, REQUEST_CODE_ONE,
                        options, R.layout.dialog_update_head, true);
                AnalyticsTracker.logEvent(FVProfileUploadOneAct.this, "poi_fill_enter_click");//[添加图片 input 模块被点击]
            }

            @Override
            public void onDelete() {
                // Clears the stored upload and disables submit until another upload succeeds.
                uploadResult = null;
                rightActionButton.setEnabled(false);
                AnalyticsTracker.logEvent(FVProfileUploadOneAct.this, "poi_fill_entered_x_click");//[已添加图片 input 右上角的【x】被点击]
            }

            @Override
            public void onPreview(boolean isPdf) {
            }

            @Override
            public void onImageSet() {
                AnalyticsTracker.logEvent(FVProfileUploadOneAct.this, "poi_fill_entered_show");//[已添加图片的 input 模块展示]
            }

            @Override
            public void onSampleClick() {
                //“查看示例”点击事件的popWindow
                DialogHelper.showCertificateSampleDialog(FVProfileUploadOneAct.this);
            }
        });

        // Bound here, before initData runs, which writes the template name into it.
        fileTypeNameView = (TextView) findViewById(R.id.fv_file_type_name);

        rightActionButton = findViewById(R.id.tv_action_bar_right);
        rightActionButton.setVisibility(View.VISIBLE);
        rightActionButton.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_enable_status_bule_bg));
        rightActionButton.setTextColor(ContextCompat.getColorStateList(this, R.color.normal_80ffffff_enable_ffffffff));
        rightActionButton.setEnabled(false);
        rightActionButton.setText(getResources().getString(R.string.s3_12));
        rightActionButton.setOnClickListener(this);
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        // Both observers are tied to this activity's lifecycle, so responses stop once it is
        // destroyed.
        viewModel.uploadResult.observe(this, result -> {
            onUploadResponse(result);
        });
        viewModel.updateResult.observe(this, result -> {
            onSubmitResponse(result);
        });
    }

    private void onUploadResponse(HttpResult result) {
        dismissLoadingDialog();
        // A result with data replaces the previous upload; when its picture is empty, the result
        // is still stored but the preview and button are left unchanged.
        if (result != null && result.getData() != null) {
            uploadResult = (UploadFileInfo) result.getData();
            DebugLog.debug(TAG, "图片上传成功，图片信息：" + uploadResult.getPic());
            if (!TextUtils.isEmpty(uploadResult.getPic())) {
                imageView.setImgPdfUrl(uploadResult.getPic());
                rightActionButton.setEnabled(true);//当返回结果正确，激活提交按钮
                AnalyticsTracker.logEvent(FVProfileUploadOneAct.this, "poi_fill_btn_show");// 提交按钮的展示
            }
        } else if (result != null) {
            // A result without data shows its error info; a null result only closes the loading
            // dialog.
            DialogHelper.showProfileToast(this, result.getErrorInfo());
        }
    }

    private void onSubmitResponse(HttpResult result) {
        // Only success leaves this screen; a failure shows the error and keeps the upload for a
        // retry.
        if (result != null && result.isSuccess()) {
            EventBus.getDefault().post(new ProfileUpdatedEvent());
            FvProfileReviewAct.start(this, CardVerifyInfo.STATUS_PENDING);
            exitCurrentActivity();
        } else if (result != null) {
            DialogHelper.showProfileToast(this, result.getErrorInfo());
        }
    }

    /**
     * Writes the four extras under the keys that initData reads back.
     */
    public static void start(Context context, CardTemplate uploadImgObj, String nationalityId, String sourceOfEntry, int isNeedIntercept) {
        Intent intent = new Intent(context, FVProfileUploadOneAct.class);
        intent.putExtra("imgObj", uploadImgObj);
        intent.putExtra("nationalityId", nationalityId);//用来判断提示语
        intent.putExtra("sourceOfEntry", sourceOfEntry);//添加用户从哪里进入
        intent.putExtra("isNeedIntercept", isNeedIntercept);//用来判断是否需要拦截
        context.startActivity(intent);
    }

    /**
     * An empty path or missing template sends nothing and shows no loading dialog; otherwise the
     * file content goes as Base64, with its format, the card type and the local path.
     */
    private void uploadFile(String file) {
        if (!TextUtils.isEmpty(file) && uploadImgObj != null) {
            String baseStr = FileUtils2.getFileBase64(file);
            String fileFmt = FileUtils2.getFileSdName(file);
            showLoadingDialogDefault();
            viewModel.uploadCard(baseStr, fileFmt, uploadImgObj.getCardType(), file);
        }
    }

    @Override
    protected void onGoBack() {
        super.onGoBack();
        AnalyticsTracker.logEvent(this, "poi_fill_default_back_click");//[上传身份凭证默认页] [返回按钮]被点击
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // With one slot there is no other upload to compare against, so any non-null path
                // is sent.
                case REQUEST_CODE_ONE:
                    String photo = data.getStringExtra("file_path");
                    DebugLog.logError(TAG, "上传图片地址path " + photo);
                    if (photo != null) {
                        uploadFile(photo);
                    }
                    break;
            }
            //pdf 类型的判断
            if (requestCode == PickPdfAct.REQUEST_PICK_PDF && resultCode == RESULT_OK) {
                String pdfPath = data.getStringExtra("pdf");
                DebugLog.error(TAG, "上传pdf 地址");
                if (pdfPath != null) {
                    uploadFile(pdfPath);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.tv_action_bar_right) {
            // Mirrors the button's enabled state, so a click before a successful upload sends
            // nothing.
            if (uploadResult != null && uploadImgObj != null) {
                AnalyticsTracker.logEvent(getBaseContext(), "poi_fill_btn_click");//[提交按钮]的点击
                // The second picture is sent as an empty string because this screen holds only one
                // file.
                viewModel.updatePoipor(uploadImgObj.getCardType(), uploadResult.getPic(), "", sourceOfEntry);
            }
        }
    }


}
