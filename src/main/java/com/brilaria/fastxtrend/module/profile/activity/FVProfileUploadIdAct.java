/*
 * Lets the user upload the front and back of an identity document, as images or PDFs, and then
 * submit both to the profile view model. Each side's upload tile records itself in
 * currentRequestCode and opens a picker. onActivityResult rejects a file whose path equals the
 * other side's uploaded path, and otherwise hands it to uploadFile. The view model's uploadResult
 * feeds onUploadResponse, which stores the returned info on the side named by currentRequestCode
 * and enables submit only once both sides are stored. Submit calls updatePoipor, and a successful
 * updateResult posts a ProfileUpdatedEvent, opens the review screen as pending and closes this
 * one.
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
 * 页面：上传证件界面
 */
public class FVProfileUploadIdAct extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the picked file paths written in onActivityResult.
     */
    private static final String TAG = FVProfileUploadIdAct.class.getSimpleName();

    /**
     * 正反面的请求码
     */
    public static final int REQUEST_CODE_FRONT = 10007;
    /**
     * Passed to the picker for the back side; onActivityResult matches returned results against
     * it, and currentRequestCode holds it to route the upload response to backResult.
     */
    public static final int REQUEST_CODE_BACK = 10008;

    private FvUploadImageView frontImageView;

    private FvUploadImageView backImageView;
    private TextView fileTypeNameView;

    /**
     * 证件类型的标题
     */
    private TextView fileTypeTitleView;
    private TextView promptView;
    private TextView rightActionButton; // 提交按钮

    /**
     * Card template from the intent; its card type is sent with every upload and with the submit,
     * and both are skipped while it is null.
     */
    private CardTemplate uploadImgObj;
    private String nationalityId = null;//用来判断提示语
    /**
     * When this equals FVPoiFirstAct.DEFAULT_STATUS, both tiles show the s8_185 toast instead of
     * opening a picker; it is 0 when the extra is absent.
     */
    private int isNeedIntercept;//是否需要对上传控件进行拦截
    /**
     * Set in each tile's onUpload before its picker opens and read when the upload response
     * arrives, so a response is stored on whichever side was tapped last.
     */
    private int currentRequestCode = REQUEST_CODE_FRONT;//用来区分上传时 是正面还是反面

    /**
     * Both results start null and become non-null only through a successful upload response; a
     * tile's delete sets its own side back to null.
     */
    private UploadFileInfo frontResult; //上传证件正面结果
    private UploadFileInfo backResult; // 上传证件反面结果

    private ProfileViewModel viewModel;
    private String sourceOfEntry;//用来标识用户从哪里进入

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.activity_profile_upload_id, true);
        // Views are bound before initData writes into them, and the view model is observed before
        // any upload can start.
        initView();
        observeViewModel();
        initData();
    }

    private void initData() {
        // Reads the extras written by start(); the template arrives as a Serializable under
        // "imgObj".
        uploadImgObj = (CardTemplate) getIntent().getExtras().getSerializable("imgObj");

        sourceOfEntry = getIntent().getStringExtra("sourceOfEntry");
        // Defaults to 0 when the caller did not put the extra.
        isNeedIntercept = getIntent().getExtras().getInt("isNeedIntercept", 0);

        if (uploadImgObj != null) {
            fileTypeNameView.setText(uploadImgObj.getName());
            nationalityId = getIntent().getStringExtra("nationalityId");
            // Only a nationality id equal to "164" swaps the prompt to s8_107; any other id, or a
            // missing template, keeps the layout's prompt.
            if ("164".equals(nationalityId)) {
                promptView.setText(getResources().getString(R.string.s8_107));
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is reapplied on every focus change, so it is restored whenever the window
        // gets focus back.
        setImmersiveMode();
    }


    private void initView() {
        int bg_leve_2 = ContextCompat.getColor(this, R.color.white);//白色
        setTitleTextWithColor(getResources().getString(R.string.s8_64), bg_leve_2);
        AnalyticsTracker.logEvent(this, "poi_fill_default_show");//上传身份凭证默认页展示

        frontImageView = (FvUploadImageView) findViewById(R.id.fv_upload_file_front);
        backImageView = (FvUploadImageView) findViewById(R.id.fv_upload_file_back);
        fileTypeNameView = (TextView) findViewById(R.id.fv_file_type_name);

        fileTypeTitleView = (TextView) findViewById(R.id.tv_file_type_title);
        // The document-type label gets a trailing colon; the type's name itself is filled in later
        // by initData.
        fileTypeTitleView.setText(getResources().getString(R.string.s8_69) + ":");

        promptView = (TextView) findViewById(R.id.fv_file_prompt);
        frontImageView.setTipMessage(getResources().getString(R.string.s8_91));
        backImageView.setTipMessage(getResources().getString(R.string.s8_92));

        frontImageView.setUploadImgListener(new FvUploadImageView.ImageActionListener() {
            @Override
            public void onUpload() {
                // Blocked tiles return before currentRequestCode changes, so a pending response
                // still goes to the side tapped earlier.
                if (isNeedIntercept == FVPoiFirstAct.DEFAULT_STATUS) {
                    showToastRes(R.string.s8_185);
                    return;
                }
                currentRequestCode = REQUEST_CODE_FRONT;

                // Single selection, no cropping, output bounded to 720 by 720; the back tile uses
                // the same options.
                ImagePickDialogs.PickOptions options = new ImagePickDialogs.PickOptions();
                options.cropEnabled = false;
                options.multiSelect = false;
                options.outputWidth = 720;
                options.outputHeight = 720;
                // The front side uses showImagePickDialog with four analytics event names, while
                // the back side uses showDialogWithPdf without them.
                ImagePickDialogs.showImagePickDialog(FVProfileUploadIdAct.this,
                        REQUEST_CODE_FRONT,
                        options, R.layout.dialog_update_head, true
                        , "poi_fill_enter_type_show"
                        , "poi_fill_enter_type_album"
                        , "poi_fill_enter_type_camera"
                        , "poi_fill_enter_type_pdf");

                AnalyticsTracker.logEvent(FVProfileUploadIdAct.this, "poi_fill_enter_click");//添加图片 input 模块被点击
            }

            @Override
            public void onDelete() {
                // Clearing one side keeps the other side's result, and submit stays disabled until
                // a new upload refills this side.
                frontResult = null;
                rightActionButton.setEnabled(false);
                AnalyticsTracker.logEvent(FVProfileUploadIdAct.this, "poi_fill_entered_x_click");//已添加图片 input 右上角的【x】被点击
            }

            // Preview taps do nothing on either tile.
            @Override
            public void onPreview(boolean isPdf) {

            }

            @Override
            public void onImageSet() {
                AnalyticsTracker.logEvent(FVProfileUploadIdAct.this, "poi_fill_entered_show");//已添加图片的 input 模块展示
            }

            @Override
            public void onSampleClick() {
                DialogHelper.showCertificateSampleDialog(FVProfileUploadIdAct.this);//“查看示例”点击事件的popWindow
                AnalyticsTracker.logEvent(FVProfileUploadIdAct.this, "poi_fill_sample_click");//【查看示例】被点击
            }
        });

        backImageView.setUploadImgListener(new FvUploadImageView.ImageActionListener() {
            @Override
            public void onUpload() {

                if (isNeedIntercept == FVPoiFirstAct.DEFAULT_STATUS) {
                    showToastRes(R.string.s8_185);
                    return;
                }
                currentRequestCode = REQUEST_CODE_BACK;
                ImagePickDialogs.PickOptions options = new ImagePickDialogs.PickOptions();
                options.cropEnabled = false;
                options.multiSelect = false;
                options.outputWidth = 720;
                options.outputHeight = 720;
                // Back-side picker; the result comes back to onActivityResult under
                // REQUEST_CODE_BACK, or under the PDF picker's own code.
                ImagePickDialogs.showDialogWithPdf(FVProfileUploadIdAct.this, REQUEST_CODE_BACK,
                        options, R.layout.dialog_update_head, true);//上传证件反面
            }

            @Override
            public void onPreview(boolean isPdf) {
            }

            @Override
            public void onImageSet() {
                AnalyticsTracker.logEvent(FVProfileUploadIdAct.this, "poi_fill_entered_show");//已添加图片的 input 模块展示
            }

            @Override
            public void onDelete() {
                backResult = null;
                rightActionButton.setEnabled(false);
                AnalyticsTracker.logEvent(FVProfileUploadIdAct.this, "poi_fill_entered_x_click");//已添加图片 input 右上角的【x】被点击
            }

            @Override
            public void onSampleClick() {
                DialogHelper.showCertificateSampleDialog(FVProfileUploadIdAct.this);
            }

        });

        // Submit starts disabled; its background and text color lists follow the enabled state,
        // which onUploadResponse and the delete handlers switch.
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
        // Observed with this activity as lifecycle owner, so responses arrive only while it is
        // active and stop once it is destroyed.
        viewModel.uploadResult.observe(this, result -> {
            onUploadResponse(result);
        });
        viewModel.updateResult.observe(this, result -> {
            onSubmitResponse(result);
        });
    }

    private void onUploadResponse(HttpResult result) {
        // The loading dialog shown by uploadFile is closed for every response, including failures.
        dismissLoadingDialog();
        // A result carrying data counts as success; a result without data shows its error info,
        // and a null result only closes the dialog.
        if (result != null && result.getData() != null) {
            if (currentRequestCode == REQUEST_CODE_FRONT) {
                frontResult = (UploadFileInfo) result.getData();
            } else {
                backResult = (UploadFileInfo) result.getData();
            }

            // Both previews are set again on each response, not just the side that was uploaded.
            if (frontResult != null && !TextUtils.isEmpty(frontResult.getPic())) {
                frontImageView.setImgPdfUrl(frontResult.getPic());
            }
            if (backResult != null && !TextUtils.isEmpty(backResult.getPic())) {
                backImageView.setImgPdfUrl(backResult.getPic());
            }
            // For example, after only the front upload, backResult is null and submit stays
            // disabled; the later back upload makes both non-null and enables it.
            if (frontResult != null && backResult != null) {
                rightActionButton.setEnabled(true);
                AnalyticsTracker.logEvent(FVProfileUploadIdAct.this, "poi_fill_btn_show");//提交按钮的展示
            } else {
                rightActionButton.setEnabled(false);
            }
        } else if (result != null) {
            DialogHelper.showProfileToast(this, result.getErrorInfo());
        }
    }

    private void onSubmitResponse(HttpResult result) {
        // Only a successful submit leaves this screen; a failure shows the error and keeps both
        // uploads for a retry.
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
        Intent intent = new Intent(context, FVProfileUploadIdAct.class);
        intent.putExtra("imgObj", uploadImgObj);
        intent.putExtra("nationalityId", nationalityId);
        intent.putExtra("sourceOfEntry", sourceOfEntry);
        intent.putExtra("isNeedIntercept", isNeedIntercept);
        context.startActivity(intent);
    }

    /**
     * An empty path or missing template sends nothing and shows no loading dialog; otherwise the
     * file content goes as Base64, with the format from getFileSdName, the card type and the local
     * path.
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
        AnalyticsTracker.logEvent(this, "poi_fill_default_back_click");//上传身份凭证默认页[返回按钮]被点击
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed picks are ignored, so the stored results stay as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FRONT) {
                String photo = data.getStringExtra("file_path");
                DebugLog.logError(TAG, "上传图片地址path " + "正面 " + photo);
                // A front file whose path string equals the back side's uploaded path is refused
                // with the s8_103 toast; the comparison is by path only.
                if (photo != null) {
                    //不可上传相同的正反面图片
                    if (backResult != null && backResult.getUploadFilePath() != null &&
                            backResult.getUploadFilePath().equals(photo)) {
                        DialogHelper.showProfileToast(this, getResources().getString(R.string.s8_103));
                        return;
                    }
                    uploadFile(photo);
                }
            }
            if (requestCode == REQUEST_CODE_BACK) {
                String photo = data.getStringExtra("file_path");
                DebugLog.logError(TAG, "上传图片地址path  " + "反面" + photo);
                if (photo != null) {
                    //不可上传相同的正反面图片
                    if (frontResult != null && frontResult.getUploadFilePath() != null &&
                            frontResult.getUploadFilePath().equals(photo)) {
                        DialogHelper.showProfileToast(this, getResources().getString(R.string.s8_103));
                        return;
                    }
                    uploadFile(photo);
                }
            }
            // PDFs come back under the PDF picker's request code, not a side code, so the path is
            // checked against both sides and the upload is stored on the side in
            // currentRequestCode.
            if (requestCode == PickPdfAct.REQUEST_PICK_PDF && resultCode == RESULT_OK) {
                String pdfPath = data.getStringExtra("pdf");
                DebugLog.error(TAG, "上传pdf 地址");
                if (!TextUtils.isEmpty(pdfPath)) {
                    //不可上传相同的正反面文件
                    if (frontResult != null && frontResult.getUploadFilePath() != null &&
                            frontResult.getUploadFilePath().equals(pdfPath)) {
                        DialogHelper.showProfileToast(this, getResources().getString(R.string.s8_103));
                        return;
                    }
                    if (backResult != null && backResult.getUploadFilePath() != null &&
                            backResult.getUploadFilePath().equals(pdfPath)) {
                        DialogHelper.showProfileToast(this, getResources().getString(R.string.s8_103));
                        return;
                    }
                    uploadFile(pdfPath);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Every click is passed to the click tracker before it is handled.
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.tv_action_bar_right) {
            // Checks the same state that enabled the button, so a click with a side missing sends
            // nothing.
            if (frontResult != null && backResult != null && uploadImgObj != null) {
                AnalyticsTracker.logEvent(getBaseContext(), "poi_fill_btn_click");//提交按钮的点击
                // Sends the card type, both uploaded picture values and the entry source; the
                // reply arrives through updateResult in onSubmitResponse.
                viewModel.updatePoipor(uploadImgObj.getCardType(), frontResult.getPic(), backResult.getPic(), sourceOfEntry);
            }
        }
    }


}
