/*
 * Runs a one-document upload screen: the user picks an image or PDF into a slot of a grid, the
 * file is sent as Base64 through ProfileViewModel, and the returned record fills that slot.
 * Control goes from the adapter's onUpload through the pick dialog to onActivityResult, then to
 * uploadFile, and back through the uploadResult observer to onUploadResult. The list imageList and
 * the index selectedPosition are shared across these steps, so the slot chosen when the picker
 * opens is the slot filled when the upload returns. The submit button sends the pics of the first
 * two slots through updatePoipor, and a successful reply opens the review screen.
 */
package com.brilaria.fastxtrend.module.profile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.event.ReservedEventI;
import com.brilaria.fastxtrend.module.profile.adapter.UploadImageAdapter;
import com.brilaria.fastxtrend.module.profile.vm.ProfileViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.FileUtils2;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.uikit.ImagePickDialogs;
import com.brilaria.fastxtrend.uikit.PickPdfAct;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.view.rv.SpaceItemDecoration;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;

import app.model.CardTemplate;
import app.model.CardVerifyInfo;
import app.model.UploadFileInfo;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FVProfileUploadPorAct extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FVProfileUploadPorAct.class.getSimpleName();
    /**
     * Request code given to the pick dialog and checked again in onActivityResult, which handles
     * only this code and the PDF picker's code.
     */
    public static final int REQUEST_IMAGE = 10004;

    public static final int REQUEST_CAMERA = 10005;
    private ProfileViewModel viewModel;
    private UploadImageAdapter profileAdapter;
    private RecyclerView recyclerView;
    /**
     * Holds the last successful upload reply; its fields are copied into the slot at
     * selectedPosition.
     */
    private UploadFileInfo uploadedImage;
    /**
     * Backing list of slots shared with the adapter; it starts with one empty slot and grows to
     * two after slot 0 is first filled.
     */
    private List<UploadFileInfo> imageList;
    private TextView fileTypeTitleView;
    private TextView fileTypeNameView;
    /**
     * Template read from the "imgObj" extra; while it is null nothing is uploaded or submitted,
     * because onUpload, uploadFile and onClick all require it.
     */
    private CardTemplate imageInfo;
    private TextView submitButton;
    /**
     * Slot index saved in onUpload so that onUploadResult knows which slot to fill; it keeps the
     * last picked index until the next pick.
     */
    private int selectedPosition = 0;
    /**
     * Read from the "isNeedIntercept" extra with 0 as the default; when it equals
     * FVPoiFirstAct.DEFAULT_STATUS, onUpload shows a message instead of opening the picker.
     */
    private int isNeedIntercept;
    /**
     * Passed on unchanged to updatePoipor on submit.
     */
    private String sourceOfEntry;

    @Override
    protected void onGoBack() {
        super.onGoBack();
        AnalyticsTracker.logEvent(this,"por_fill_default_back_click");
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setImmersiveMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.activity_profile_upload_por, true);
        // initView must run before initData, because initData writes into fileTypeNameView and
        // recyclerView, which initView looks up.
        initView();
        initData();
        // The view model is obtained last; it is first used only from callbacks and clicks that
        // come after onCreate returns.
        observeViewModels();
    }

    private void initData() {
        isNeedIntercept = getIntent().getExtras().getInt("isNeedIntercept", 0);
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("imgObj") != null) {
            imageInfo = (CardTemplate) getIntent().getExtras().getSerializable("imgObj");
        }
        sourceOfEntry=getIntent().getStringExtra("sourceOfEntry");
        DebugLog.error(TAG,"sourceOfEntry=="+sourceOfEntry);
        imageList = new ArrayList<>();
        if (imageInfo != null) {
            fileTypeNameView.setText(imageInfo.getName());
        }
        // Starts with one empty slot, so the grid shows a single upload target in one column.
        imageList.add(new UploadFileInfo());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        profileAdapter = new UploadImageAdapter(imageList);
        recyclerView.setAdapter(profileAdapter);
        profileAdapter.setUploadListener(new UploadImageAdapter.UploadImgListener() {
            @Override
            public void onDelete(int position, UploadFileInfo uploadFileInfo) {
                // Clears only the pic of the deleted slot, then scans every slot; if any still has
                // a pic the grid is redrawn and submit stays enabled, otherwise the screen goes
                // back to one empty slot in one column with submit disabled. Example: slots [a,
                // b], deleting a leaves ["", b], which keeps two slots and submit on.
                if (ListUtils.isNotEmpty(profileAdapter.getData())) {
                    profileAdapter.getData().get(position).setPic("");
                    boolean isChanged = false;
                    for (UploadFileInfo fileInfo : profileAdapter.getData()) {
                        if (!TextUtils.isEmpty(fileInfo.getPic())) {
                            isChanged = true;
                        }
                    }
                    if (isChanged) {
                        profileAdapter.notifyDataSetChanged();
                        submitButton.setEnabled(true);
                        AnalyticsTracker.logEvent(FVProfileUploadPorAct.this,"por_fill_btn_show");
                    } else {
                        imageList.clear();
                        imageList.add(new UploadFileInfo());
                        recyclerView.setLayoutManager(new GridLayoutManager(FVProfileUploadPorAct.this, 1));
                        profileAdapter.setData(imageList, recyclerView);
                        submitButton.setEnabled(false);
                    }

                }
                AnalyticsTracker.logEvent(FVProfileUploadPorAct.this,"por_fill_entered_x_click");
            }

            @Override
            public void onPreview(boolean isPdf, int position, UploadFileInfo uploadFileInfo) {

            }

            @Override
            public void onUpload(int position, UploadFileInfo uploadFileInfo) {
                // A pick is blocked in the intercept state; otherwise the picker opens only when a
                // template is present.
                if (isNeedIntercept == FVPoiFirstAct.DEFAULT_STATUS) {
                    showToastRes(R.string.s8_185);
                } else if (imageInfo != null) {
                    // Saved here because the upload reply arrives later and carries no slot index.
                    selectedPosition = position;
                    ImagePickDialogs.PickOptions options =
                    new ImagePickDialogs.PickOptions();
                    options.cropEnabled= false;
                    options.multiSelect= false;
                    options.outputWidth = 720;//输出图片裁剪的宽高
                    options.outputHeight = 720;
                    int layoutId = R.layout.dialog_update_head;
                    // Results come back to onActivityResult, which handles REQUEST_IMAGE and
                    // PickPdfAct.REQUEST_PICK_PDF; the four strings are event names passed to the
                    // dialog.
                    ImagePickDialogs.showImagePickDialog(FVProfileUploadPorAct.this, REQUEST_IMAGE, options, layoutId, true,
                            "por_fill_enter_type_show","por_fill_enter_type_album","por_fill_enter_type_camera","por_fill_enter_type_pdf");
                    AnalyticsTracker.logEvent(FVProfileUploadPorAct.this,"por_fill_enter_click");
                }
            }

            @Override
            public void onImageSet(int position, UploadFileInfo uploadFileInfo) {
                AnalyticsTracker.logEvent(FVProfileUploadPorAct.this, "por_fill_entered_show");
            }

            @Override
            public void onSampleClick(int position, UploadFileInfo uploadFileInfo) {
                DialogHelper.showPorSampleDialog(FVProfileUploadPorAct.this);
            }
        });
    }

    private void initView() {
        AnalyticsTracker.logEvent(this,"por_fill_default_show");
        setTitleTextWithColor(getResources().getString(R.string.s8_8), ContextCompat.getColor(this, R.color.white));
        recyclerView = findViewById(R.id.rv_profile_upload_file);
        submitButton = findViewById(R.id.tv_action_bar_right);
        fileTypeNameView = findViewById(R.id.fv_file_type_name);
        fileTypeTitleView = findViewById(R.id.tv_file_type_title);
        fileTypeTitleView.setText(getResources().getString(R.string.s8_69) + ":");
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_enable_status_bule_bg));
        submitButton.setTextColor(ContextCompat.getColorStateList(this, R.color.normal_80ffffff_enable_ffffffff));
        // Submit stays disabled until an upload fills a slot.
        submitButton.setEnabled(false);
        submitButton.setText(getResources().getString(R.string.s3_12));
        submitButton.setOnClickListener(this);
        // 12 dp spacing between grid cells, converted to pixels.
        int space = DensityUtil.dp2px(this, 12.0F);
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(space, space));
    }

    private void observeViewModels() {
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        // Both observers are bound to this activity's lifecycle, so replies are delivered only
        // while it is active.
        viewModel.uploadResult.observe(this, this::onUploadResult);
        viewModel.updateResult.observe(this, this::onSubmitResult);
    }

    /**
     * Closes the loading dialog shown by uploadFile in every case; when the reply or its data is
     * missing, the error text (null when there is no reply) goes to a toast and no slot changes.
     */
    private void onUploadResult(HttpResult<UploadFileInfo> response) {
        dismissLoadingDialog();
        if (response == null || response.getData() == null) {
            String errorInfo = response == null ? null : response.getErrorInfo();
            DebugLog.debug(TAG, "图片上传失败：" + errorInfo);
            DialogHelper.showProfileToast(this, errorInfo);
            return;
        }
        uploadedImage = response.getData();
        DebugLog.debug(TAG, "图片上传成功，图片信息：" + uploadedImage.getPic());
        // Fills the saved slot. Example: slots [empty], an upload into slot 0 gives [a], the list
        // grows to [a, empty] and the grid switches to two columns; a later upload into slot 1
        // only redraws.
        if (ListUtils.isValidIndex(imageList, selectedPosition)){
            UploadFileInfo uploadFileInfo=imageList.get(selectedPosition);
            uploadFileInfo.setPic(uploadedImage.getPic());
            uploadFileInfo.setFileSdName(uploadedImage.getFileSdName());
            uploadFileInfo.setUploadFilePath(uploadedImage.getUploadFilePath());
            if (selectedPosition == 0) {
                // The size check keeps the list at two slots when slot 0 is uploaded again after
                // the second slot already exists.
                if (imageList.size() < 2) {
                    imageList.add(new UploadFileInfo());
                }
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                profileAdapter.setData(imageList, recyclerView);
            } else {
                profileAdapter.notifyDataSetChanged();
            }
            submitButton.setEnabled(true);
        }

    }

    /**
     * On success posts ReservedEventI on the default EventBus, opens the review screen with
     * STATUS_PASSED and closes this screen; otherwise shows the error text, null when there is no
     * reply.
     */
    private void onSubmitResult(HttpResult<String> response) {
        if (response != null && response.isSuccess()) {
            EventBus.getDefault().post(new ReservedEventI());
            FvProfileReviewAct.start(this, CardVerifyInfo.STATUS_PASSED);
            exitCurrentActivity();
        } else {
            DialogHelper.showProfileToast(this, response == null ? null : response.getErrorInfo());
        }
    }

    /**
     * The extra keys written here are the ones initData reads back.
     */
    public static void start(Context context, CardTemplate uploadImgObj, String sourceOfEntry,int isNeedIntercept) {
        Intent intent = new Intent(context, FVProfileUploadPorAct.class);
        intent.putExtra("imgObj", uploadImgObj);
        intent.putExtra("sourceOfEntry", sourceOfEntry);
        intent.putExtra("isNeedIntercept", isNeedIntercept);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are dropped; data is read only after RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                // The image path comes in the "file_path" extra; a null path is ignored.
                String url = data.getStringExtra("file_path");
                DebugLog.logError(TAG,"上传图片地址path "+url);
                if (null != url) {
                    String uploadFilePath = "";
                    // 判断文件是否添加过
                    if (ListUtils.isNotEmpty(imageList)) {
                        // A new pick is compared against the upload path of every slot, so with
                        // slots [a, b], picking either a or b is rejected.
                        for (UploadFileInfo uploadFileInfo : imageList) {
                            if (uploadFileInfo!=null){
                                if (url.equals(uploadFileInfo.getUploadFilePath())) {
                                    uploadFilePath = uploadFileInfo.getUploadFilePath();
                                }
                            }
                        }
                    }
                    // uploadFilePath moves off its start value only when a slot already holds this
                    // path, so this test rejects a repeated pick with a toast instead of uploading
                    // it again.
                    if (uploadFilePath.equals(url)) {
                        DialogHelper.showProfileToast(this, getResources().getString(R.string.s8_103));
                        return;
                    }
                    uploadFile(url);
                }
            }

            // PDF picks go through the same duplicate check as images, with the path read from the
            // "pdf" extra.
            if (requestCode == PickPdfAct.REQUEST_PICK_PDF) {
                String pdfPath = data.getStringExtra("pdf");
                DebugLog.error(TAG,"上传pdf 地址:"+pdfPath);
                if (null != pdfPath) {
                    String uploadFilePath = "";
                    // 判断文件是否添加过
                    if (ListUtils.isNotEmpty(imageList)) {
                        for (UploadFileInfo uploadFileInfo : imageList) {
                            if (uploadFileInfo!=null){
                                if (pdfPath.equals(uploadFileInfo.getUploadFilePath())) {
                                    uploadFilePath = uploadFileInfo.getUploadFilePath();
                                }
                            }
                        }
                    }
                    if (uploadFilePath.equals(pdfPath)) {
                        DialogHelper.showProfileToast(this, getResources().getString(R.string.s8_103));
                        return;
                    }
                    uploadFile(pdfPath);
                }
            }

        }
    }

    /**
     * Does nothing for an empty path or without a template; otherwise the whole file is encoded to
     * Base64 and sent with its name from getFileSdName, the template's card type and the local
     * path, and the reply arrives in onUploadResult.
     */
    private void uploadFile(String filePath) {
        if (!TextUtils.isEmpty(filePath) && imageInfo != null) {
            String baseStr = FileUtils2.getFileBase64(filePath);
            String filePrefixName = FileUtils2.getFileSdName(filePath);
            // The loading dialog shown here is closed in onUploadResult.
            showLoadingDialogDefault();
            viewModel.uploadCard(baseStr, filePrefixName, imageInfo.getCardType(), filePath);
        }
    }

    @Override
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        if (view.getId() == R.id.tv_action_bar_right) {
            // Sends at most two pics: slot 0, and slot 1 when present, with "" for a missing
            // second slot. Example: [a, b] sends (a, b); [a] sends (a, ""); ["", b] after deleting
            // a sends ("", b). The reply comes back in onSubmitResult.
            if (ListUtils.isNotEmpty(imageList) && imageInfo != null) {
                String imgPth, imgPth1;
                if (ListUtils.isValidIndex(imageList, 0)) {
                    imgPth = imageList.get(0).getPic();
                    imgPth1 = "";
                    if (ListUtils.isValidIndex(imageList, 1)) {
                        imgPth1 = imageList.get(1).getPic();
                    }
                } else if (ListUtils.isValidIndex(imageList, 1)) {
                    imgPth = imageList.get(1).getPic();
                    imgPth1 = "";
                } else {
                    imgPth = "";
                    imgPth1 = "";
                }
                viewModel.updatePoipor(imageInfo.getCardType(), imgPth, imgPth1,sourceOfEntry);
            }

            // Logged on every submit click, even when nothing is sent.
            AnalyticsTracker.logEvent(FVProfileUploadPorAct.this,"por_fill_btn_click");
        }
    }
}
