/*
 * Collects a Philippine bank payout account for cash-out: first, middle and last name, birth date,
 * phone, account number, address, ID type and number, plus a photo of the ID. onCreate reads the
 * WithdrawOptions passed by start, then initView wires the views, prefills the names and sets the
 * submit button's initial state. Each edit, date pick, ID type pick and image result re-runs
 * canSubmit to enable or disable submit. Submitting first uploads the image on a background
 * executor through UploadTask and uploadImage. Only if that succeeds does submitCardInfo post the
 * form with the value the upload returned, and it closes the screen once the server accepts it.
 */
package com.brilaria.fastxtrend.module.funds.activity;

import listener.ViewClickListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.bumptech.glide.Glide;
import com.common.lib.language.AppButton;
import com.google.android.material.textfield.TextInputLayout;
import com.netease.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.brilaria.fastxtrend.app.AppExecutors;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.response.CommonResponse;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawOptions;
import com.brilaria.fastxtrend.module.funds.util.PhilippinesBankSelectionDialog;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.net.HttpClientHelper;
import com.brilaria.fastxtrend.net.okhttp.CommonNetCallback;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.FileUtils2;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ViewHelper;
import com.brilaria.fastxtrend.uikit.ImagePickDialogs;
import com.brilaria.fastxtrend.view.picker.wheelPicker.picker.WheelDatePicker;
import com.brilaria.flashtrade.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the error icons beside the inputs; the other clickable
 * views share the ViewClickListener built in initView.
 */
public class CashOutAddCardPhilippinesAct extends BaseActivity implements View.OnClickListener {

    // 调起文件选择所需的request code,用户自定义
    private static final int REQUEST_CODE_IMAGE = 0x36;
    /**
     * Input wrappers; initView attaches one error icon to each of these frames.
     */
    TextInputLayout firstNameLayout;
    TextInputLayout middleNameLayout;
    TextInputLayout lastNameLayout;
    TextInputLayout birthLayout;
    TextInputLayout phoneLayout;
    TextInputLayout bankCardNoLayout;
    TextInputLayout addressLayout;
    TextInputLayout certificateTypeLayout;
    TextInputLayout certificateNoLayout;
    /**
     * Field values read by canSubmit and submitCardInfo; birthEdit is filled by the date picker
     * and certificateTypeEdit by setIdentificationType, and both open their pickers on click.
     */
    AppCompatAutoCompleteTextView firstNameEdit;
    AppCompatAutoCompleteTextView middleNameEdit;
    AppCompatAutoCompleteTextView lastNameEdit;
    AppCompatAutoCompleteTextView birthEdit;
    AppCompatAutoCompleteTextView phoneEdit;
    AppCompatAutoCompleteTextView bankCardNoEdit;
    AppCompatAutoCompleteTextView addressEdit;
    //证件类型
    AppCompatAutoCompleteTextView certificateTypeEdit;
    AppCompatAutoCompleteTextView certificateNoEdit;
    ImageView noPicturesIcon;
    ImageView picImage;
    ImageView uploadSuccessIcon;
    /**
     * Error icons are created in code by initView rather than taken from the layout, and start
     * hidden.
     */
    ImageView firstNameError;
    ImageView middleNameError;
    ImageView lastNameError;
    ImageView phoneError;
    ImageView bankCardNoError;
    ImageView addressError;
    ImageView certificateTypeError;
    ImageView certificateNoError;
    TextView telCodeText;
    TextView sampleText;
    TextView uploadFromAlbumText;
    TextView uploadFromTakePhotoText;
    TextView reuploadText;
    /**
     * Built on the first tap of the birth field and reused for later taps.
     */
    WheelDatePicker datePicker;
    AppButton submitButton;
    //证照类型
    WithdrawOptions.IdentificationInfo identificationType = null;
    /**
     * Options passed in through start; supplies the prefilled names and the ID type list shown by
     * the selection dialog.
     */
    WithdrawOptions cardInfo;
    /**
     * Local path of the chosen or captured ID photo, set in onActivityResult; canSubmit requires
     * it and UploadTask uploads it.
     */
    String imagePath;
    /**
     * One listener shared by the six inputs that register it; it forwards to onEditFocusChanged.
     */
    View.OnFocusChangeListener focusListener = (view, hasFocus) -> onEditFocusChanged(view, hasFocus);

    /**
     * Must run after setContentViewWrapped and after cardInfo is read, because it looks up views
     * by id and prefills names from cardInfo.
     */
    private void initView() {
        setTitleTextWithColor(getResources().getString(R.string.s4_61), -1);
        addBackLayoutView(R.layout.include_btn_help_4icon, view -> onHelpClick(view));

        firstNameLayout = findViewById(R.id.til_firstname);
        middleNameLayout = findViewById(R.id.til_midname);
        lastNameLayout = findViewById(R.id.til_lastname);
        birthLayout = findViewById(R.id.til_birth);
        phoneLayout = findViewById(R.id.til_phone);
        bankCardNoLayout = findViewById(R.id.til_bank_card_no);
        addressLayout = findViewById(R.id.til_address);
        certificateTypeLayout = findViewById(R.id.til_certificate_type);
        certificateNoLayout = findViewById(R.id.til_certificate_no);

        firstNameEdit = findViewById(R.id.et_firstname);
        middleNameEdit = findViewById(R.id.et_midname);
        lastNameEdit = findViewById(R.id.et_lastname);
        birthEdit = findViewById(R.id.et_birth);
        phoneEdit = findViewById(R.id.et_phone);
        bankCardNoEdit = findViewById(R.id.et_bank_card_no);
        addressEdit = findViewById(R.id.et_address);
        certificateTypeEdit = findViewById(R.id.et_certificate_type);
        certificateNoEdit = findViewById(R.id.et_certificate_no);
        noPicturesIcon = findViewById(R.id.iv_no_pictures);
        picImage = findViewById(R.id.riv_img);
        uploadSuccessIcon = findViewById(R.id.iv_upload_success);
        telCodeText = findViewById(R.id.tv_tel_code);
        sampleText = findViewById(R.id.tv_sample);
        uploadFromAlbumText = findViewById(R.id.tv_upload_from_album);
        uploadFromTakePhotoText = findViewById(R.id.tv_upload_from_take_photo);
        reuploadText = findViewById(R.id.tv_reupload);
        submitButton = findViewById(R.id.btn_submit);

        // Shows the dialing code of the country in AppSettings; if no country is set, the fixed
        // "63" is used, shown as "+63".
        if (AppSettings.getInstance().getCountry() != null) {
            telCodeText.setText(String.format("+%s", AppSettings.getInstance().getCountry().getTelCode()));
        } else {
            telCodeText.setText(String.format("+%s", "63"));
        }
        // A single listener dispatches on view id for the sample link, birth field, the three
        // image sources, the ID type field and submit.
        ViewClickListener listener = new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (view.getId() == R.id.tv_sample) {
                    DialogHelper.showCertificateSampleDialog(CashOutAddCardPhilippinesAct.this);
                } else if (view.getId() == R.id.et_birth) {
                    if (datePicker == null) {
                        initDatePicker();
                    }
                    datePicker.show();
                } else if (view.getId() == R.id.tv_upload_from_album) {
                    ImagePickDialogs.PickOptions option = new ImagePickDialogs.PickOptions();
                    option.titleResId = R.string.s10_83;
                    option.cropEnabled = false;
                    option.multiSelect = false;
                    option.outputWidth = 1080;
                    option.outputHeight = 640;
                    // Album, camera and the reupload dialog all use REQUEST_CODE_IMAGE, so
                    // onActivityResult handles the three sources the same way.
                    ImagePickerLauncher.selectImageFromAlbum(CashOutAddCardPhilippinesAct.this, REQUEST_CODE_IMAGE, false);
                } else if (view.getId() == R.id.tv_upload_from_take_photo) {
                    ImagePickDialogs.PickOptions option = new ImagePickDialogs.PickOptions();
                    option.titleResId = R.string.s10_83;
                    option.cropEnabled = false;
                    option.multiSelect = false;
                    option.outputWidth = 1080;
                    option.outputHeight = 640;
                    ImagePickerLauncher.takePhoto(CashOutAddCardPhilippinesAct.this, REQUEST_CODE_IMAGE, true);
                } else if (view.getId() == R.id.tv_reupload) {
                    ImagePickDialogs.PickOptions option = new ImagePickDialogs.PickOptions();
                    option.titleResId = R.string.s10_83;
                    option.cropEnabled = false;
                    option.multiSelect = false;
                    option.outputWidth = 1080;
                    option.outputHeight = 640;
                    // The reupload path opens the app's own pick dialog with the options built
                    // above and the given layout.
                    ImagePickDialogs.showDialog(CashOutAddCardPhilippinesAct.this, REQUEST_CODE_IMAGE, option, R.layout.dialog_update_head);
                } else if (view.getId() == R.id.et_certificate_type) {
                    //证件类型选择
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden first so it does not stay open over the ID type
                    // field.
                    imm.hideSoftInputFromWindow(certificateTypeEdit.getWindowToken(), 0); //强制隐藏键盘
                    // The dialog opens 300 ms later, giving the keyboard time to close; the list
                    // comes from cardInfo.getIdTypes().
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            new PhilippinesBankSelectionDialog(CashOutAddCardPhilippinesAct.this, cardInfo.getIdTypes()).show();
                        }
                    }, 300);
                } else if (view.getId() == R.id.btn_submit) {
                    // The loading dialog stays up across both steps, image upload and then form
                    // submit, and each failure path or the final success dismisses it.
                    showLoadingDialogDefault();
                    new UploadTask()//--拍照上传图片
                            .executeOnExecutor(AppExecutors.getInstance().getExecutor(), imagePath);
                }

            }
        };
        sampleText.setOnClickListener(listener);
        birthEdit.setOnClickListener(listener);
        uploadFromAlbumText.setOnClickListener(listener);
        uploadFromTakePhotoText.setOnClickListener(listener);
        reuploadText.setOnClickListener(listener);
        certificateTypeEdit.setOnClickListener(listener);
        submitButton.setOnClickListener(listener);

        // One error drawable is shared by all eight icons.
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_input_error);
        firstNameError = new ImageView(this);
        firstNameError.setImageDrawable(drawable);
        // Each icon is placed at the end of its input frame, centred vertically, 15 dp from the
        // right edge; the same pattern repeats for every field below.
        FrameLayout.LayoutParams firstNameLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        firstNameLayoutParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        firstNameLayoutParam.rightMargin = DensityUtil.dp2px(getApplicationContext(), 15);
        firstNameError.setLayoutParams(firstNameLayoutParam);
        ViewHelper.attachToInputFrame(firstNameLayout, firstNameError);

        middleNameError = new ImageView(this);
        middleNameError.setImageDrawable(drawable);
        FrameLayout.LayoutParams middleNameLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        middleNameLayoutParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        middleNameLayoutParam.rightMargin = DensityUtil.dp2px(getApplicationContext(), 15);
        middleNameError.setLayoutParams(middleNameLayoutParam);
        ViewHelper.attachToInputFrame(middleNameLayout, middleNameError);

        lastNameError = new ImageView(this);
        lastNameError.setImageDrawable(drawable);
        FrameLayout.LayoutParams lastNameLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lastNameLayoutParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        lastNameLayoutParam.rightMargin = DensityUtil.dp2px(getApplicationContext(), 15);
        lastNameError.setLayoutParams(lastNameLayoutParam);
        ViewHelper.attachToInputFrame(lastNameLayout, lastNameError);

        phoneError = new ImageView(this);
        phoneError.setImageDrawable(drawable);
        FrameLayout.LayoutParams phoneErrorLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        phoneErrorLayoutParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        phoneErrorLayoutParam.rightMargin = DensityUtil.dp2px(getApplicationContext(), 15);
        phoneError.setLayoutParams(phoneErrorLayoutParam);
        ViewHelper.attachToInputFrame(phoneLayout, phoneError);

        bankCardNoError = new ImageView(this);
        bankCardNoError.setImageDrawable(drawable);
        FrameLayout.LayoutParams bankCardErrorLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bankCardErrorLayoutParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        bankCardErrorLayoutParam.rightMargin = DensityUtil.dp2px(getApplicationContext(), 15);
        bankCardNoError.setLayoutParams(bankCardErrorLayoutParam);
        ViewHelper.attachToInputFrame(bankCardNoLayout, bankCardNoError);

        addressError = new ImageView(this);
        addressError.setImageDrawable(drawable);
        FrameLayout.LayoutParams addressParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addressParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addressParam.rightMargin = DensityUtil.dp2px(getApplicationContext(), 15);
        addressError.setLayoutParams(addressParam);
        ViewHelper.attachToInputFrame(addressLayout, addressError);

        certificateTypeError = new ImageView(this);
        certificateTypeError.setImageDrawable(drawable);
        FrameLayout.LayoutParams certificateTypeParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        certificateTypeParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        certificateTypeParam.rightMargin = DensityUtil.dp2px(getApplicationContext(), 15);
        certificateTypeError.setLayoutParams(certificateTypeParam);
        ViewHelper.attachToInputFrame(certificateTypeLayout, certificateTypeError);

        certificateNoError = new ImageView(this);
        certificateNoError.setImageDrawable(drawable);
        FrameLayout.LayoutParams certificateNoParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        certificateNoParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        certificateNoParam.rightMargin = DensityUtil.dp2px(getApplicationContext(), 15);
        certificateNoError.setLayoutParams(certificateNoParam);
        ViewHelper.attachToInputFrame(certificateNoLayout, certificateNoError);

        // All icons start hidden; the focus listener and text watchers decide later when each is
        // shown.
        firstNameError.setVisibility(View.GONE);
        middleNameError.setVisibility(View.GONE);
        lastNameError.setVisibility(View.GONE);
        phoneError.setVisibility(View.GONE);
        bankCardNoError.setVisibility(View.GONE);
        addressError.setVisibility(View.GONE);
        certificateTypeError.setVisibility(View.GONE);
        certificateNoError.setVisibility(View.GONE);
        // Tapping an icon runs onClick, which clears the matching field.
        firstNameError.setOnClickListener(this);
        middleNameError.setOnClickListener(this);
        lastNameError.setOnClickListener(this);
        phoneError.setOnClickListener(this);
        bankCardNoError.setOnClickListener(this);
        addressError.setOnClickListener(this);
        certificateTypeError.setOnClickListener(this);
        certificateNoError.setOnClickListener(this);

        // Focus changes update the matching icon from focus and emptiness.
        firstNameEdit.setOnFocusChangeListener(focusListener);
        middleNameEdit.setOnFocusChangeListener(focusListener);
        lastNameEdit.setOnFocusChangeListener(focusListener);
        phoneEdit.setOnFocusChangeListener(focusListener);
        bankCardNoEdit.setOnFocusChangeListener(focusListener);
        certificateNoEdit.setOnFocusChangeListener(focusListener);

        // Each watcher keeps a reference to its own field so afterTextChanged can find the
        // matching icon.
        firstNameEdit.addTextChangedListener(new FieldTextWatcher(firstNameEdit));
        middleNameEdit.addTextChangedListener(new FieldTextWatcher(middleNameEdit));
        lastNameEdit.addTextChangedListener(new FieldTextWatcher(lastNameEdit));
        phoneEdit.addTextChangedListener(new FieldTextWatcher(phoneEdit));
        bankCardNoEdit.addTextChangedListener(new FieldTextWatcher(bankCardNoEdit));
        certificateNoEdit.addTextChangedListener(new FieldTextWatcher(certificateNoEdit));

        // Only non-empty names from cardInfo are copied; setText also fires the watchers
        // registered above, so they must be attached first.
        if (cardInfo != null) {
            if (!StringUtils2.isEmpty(cardInfo.getFirstName())) {
                firstNameEdit.setText(cardInfo.getFirstName());
            }
            if (!StringUtils2.isEmpty(cardInfo.getMiddleName())) {
                middleNameEdit.setText(cardInfo.getMiddleName());
            }
            if (!StringUtils2.isEmpty(cardInfo.getLastName())) {
                lastNameEdit.setText(cardInfo.getLastName());
            }
        }
        // Sets the starting state of submit; with only names prefilled it stays disabled, because
        // canSubmit also needs birth date, phone, account, ID type, ID number and image.
        if (canSubmit()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Date.getYear counts years from 1900 and getMonth is zero-based, hence the +1900 and +1. With
     * the current date at year Y, month M and day D, the range runs from (Y-100, M, D) to (Y-18,
     * M, D), and the newest allowed date is preselected.
     */
    private void initDatePicker() {
        datePicker = new WheelDatePicker(this);
        // Empty labels show no unit text beside the year, month and day wheels.
        datePicker.setLabel("", "", "");

        Date now = new Date();
        int year = now.getYear() + 1900;
        int month = now.getMonth() + 1;
        datePicker.setRangeStart(year - 100, month, now.getDate());
        datePicker.setRangeEnd(year - 18, month, now.getDate());
        datePicker.setSelectedItem(year - 18, month, now.getDate());
        datePicker.setOnDatePickListener((selectedYear, selectedMonth, selectedDay) -> setBirthDate(selectedYear, selectedMonth, selectedDay));
    }

    /**
     * The view is cast to EditText because only the input fields register this listener; the
     * field's emptiness and new focus state decide its icon's visibility.
     */
    private void onEditFocusChanged(View view, boolean hasFocus) {
        EditText input = (EditText) view;
        boolean empty = StringUtils2.isEmpty(input.getText().toString());
        if (view == firstNameEdit) {
            ViewHelper.setVisibleWhenFocused(firstNameError, hasFocus, empty);
        } else if (view == middleNameEdit) {
            ViewHelper.setVisibleWhenFocused(middleNameError, hasFocus, empty);
        } else if (view == lastNameEdit) {
            ViewHelper.setVisibleWhenFocused(lastNameError, hasFocus, empty);
        } else if (view == phoneEdit) {
            ViewHelper.setVisibleWhenFocused(phoneError, hasFocus, empty);
        } else if (view == bankCardNoEdit) {
            ViewHelper.setVisibleWhenFocused(bankCardNoError, hasFocus, empty);
        } else if (view == addressEdit) {
            ViewHelper.setVisibleWhenFocused(addressError, hasFocus, empty);
        } else if (view == certificateNoEdit) {
            ViewHelper.setVisibleWhenFocused(certificateNoError, hasFocus, empty);
        }
    }

    /**
     * Puts the options under the "data" extra, which onCreate reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, WithdrawOptions data) {
        Intent intent = new Intent(context, CashOutAddCardPhilippinesAct.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Shows the preview, the success mark and the reupload link, and Glide loads the local file
     * into the preview. Submit is then re-evaluated, since the image is the last canSubmit
     * condition.
     */
    private void showUploadedImage() {
        picImage.setVisibility(View.VISIBLE);
        uploadSuccessIcon.setVisibility(View.VISIBLE);
        reuploadText.setVisibility(View.VISIBLE);
        Glide.with(this).load(imagePath).into(picImage);
        if (canSubmit()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
        dismissLoadingDialog();
    }

    /**
     * The middle name and address are optional; every other field and the image path must be
     * non-empty. The certificate type is checked through its text, not through identificationType.
     */
    public boolean canSubmit() {
        return StringUtils2.isNotEmpty(firstNameEdit.getText().toString())
                && StringUtils2.isNotEmpty(lastNameEdit.getText().toString())
                && StringUtils2.isNotEmpty(birthEdit.getText().toString())
                && StringUtils2.isNotEmpty(phoneEdit.getText().toString())
                && StringUtils2.isNotEmpty(bankCardNoEdit.getText().toString())
                && StringUtils2.isNotEmpty(certificateTypeEdit.getText().toString())
                && StringUtils2.isNotEmpty(certificateNoEdit.getText().toString())
                && StringUtils2.isNotEmpty(imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the shared image request code are used; the path comes from
        // the "file_path" extra, and a missing path leaves the previous image in place.
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == Activity.RESULT_OK) {
            String imagePathLocal = data.getStringExtra("file_path");
            if (imagePathLocal != null) {
                imagePath = imagePathLocal;
                showUploadedImage();
            }
        }
    }

    /**
     * Clears the field that belongs to the tapped icon; the field's watcher then updates the icon
     * and the submit button.
     */
    @Override
    public void onClick(View view) {
        if (view == firstNameError) {
            firstNameEdit.setText("");
        } else if (view == middleNameError) {
            middleNameEdit.setText("");
        } else if (view == lastNameError) {
            lastNameEdit.setText("");
        } else if (view == phoneError) {
            phoneEdit.setText("");
        } else if (view == bankCardNoError) {
            bankCardNoEdit.setText("");
        } else if (view == certificateNoError) {
            certificateNoEdit.setText("");
        }
    }

    /**
     * cardInfo is read before initView because initView prefills the name fields from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWrapped(R.layout.act_cashout_addcard_philippines, false);
        cardInfo = (WithdrawOptions) getIntent().getSerializableExtra("data");

        initView();
    }

    /**
     * Stores the chosen ID type, whose id becomes the idType parameter, and writes its label into
     * the type field. A null value is ignored and leaves the previous choice and text unchanged.
     */
    public void setIdentificationType(WithdrawOptions.IdentificationInfo identificationTypeBean) {
        this.identificationType = identificationTypeBean;
        if (identificationTypeBean != null) {
            certificateTypeEdit.setText(identificationTypeBean.getIdentificationType());
            if (canSubmit()) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * doInBackground uploads on the executor given at submit, and onPostExecute continues on the
     * main thread; a null result means the file was missing, the upload threw, or the upload did
     * not report success.
     */
    class UploadTask extends AsyncTask<String, Void, CommonResponse<String>> {
        @Override
        protected void onPostExecute(CommonResponse<String> result) {
            super.onPostExecute(result);
            // On success the response data is passed on as the idCardPicUrl of the form; a failure
            // shows the server message, or the generic string when that message is empty, and
            // closes the loading dialog.
            if (result != null) {
                if (result.isSuccess()) {
                    submitCardInfo(result.getData());
                } else {
                    showToast(NumberUtils.defaultIfEmpty(result.getErrorInfo(), CashOutAddCardPhilippinesAct.this.getResources().getString(R.string.s1_25)));
                    CashOutAddCardPhilippinesAct.this.dismissLoadingDialog();
                }
            } else {
                showToastRes(R.string.s1_25);
                dismissLoadingDialog();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The first argument is imagePath; a missing file or any exception gives null, which
         * onPostExecute reports as a generic failure.
         */
        @Override
        protected CommonResponse<String> doInBackground(String... strings) {
            try {
                File imageFile = new File(strings[0]);
                if (!imageFile.exists()) {
                    return null;
                }
                return uploadImage(imageFile);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Called after the image upload succeeds, with the value the upload returned. All fields are
     * trimmed before sending.
     */
    public void submitCardInfo(String picUrl) {
        String firstName = firstNameEdit.getText().toString().trim();
        String middleName = middleNameEdit.getText().toString().trim();
        String lastName = lastNameEdit.getText().toString().trim();

        String name;
        // The combined name is last, first and then middle, joined by commas. For first "X",
        // middle "Y" and last "Z" it is "Z,X,Y"; with an empty middle name it is "Z,X".
        if (StringUtils2.isEmpty(middleName.trim())) {
            name = lastName + "," + firstName;
        } else {
            name = lastName + "," + firstName + "," + middleName;
        }
        String birth = birthEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String bankCardNo = bankCardNoEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String certificateNo = certificateNoEdit.getText().toString().trim();

        // middleName and idType are added only when present; address and the other fields are
        // always sent, even when empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("firstName", firstName);
        if (!StringUtils2.isEmpty(middleName)) {
            params.put("middleName", middleName);
        }
        params.put("lastName", lastName);
        params.put("name", name);
        params.put("birthday", birth);
        params.put("phone", phone);
        params.put("address", address);
        params.put("bankAccountNumber", bankCardNo);
        if (identificationType != null) {
            params.put("idType", String.valueOf(identificationType.getIdentificationId()));
        }
        params.put("identificationid", certificateNo);
        params.put("idCardPicUrl", picUrl);

        // The loading dialog is dismissed on both error and success.
        HttpClientHelper.postAsync(CashOutAddCardPhilippinesAct.this, "/app/cashOut/philippines/bank/insert", params, null, new CommonNetCallback(CashOutAddCardPhilippinesAct.this) {
            @Override
            public void onError(String errorCode, String errorInfo) {
                dismissLoadingDialog();
                // If the first helper handles the error, the method stops there. Otherwise the
                // second helper is tried, and only if it also declines is the raw errorInfo shown
                // as a toast.
                if (ApiRequestHelper.handleErrorWithMessage(CashOutAddCardPhilippinesAct.this, errorCode, errorInfo)) {
                    return;
                }
                if (!ApiRequestHelper.handleKnownError(CashOutAddCardPhilippinesAct.this, errorCode, errorInfo)) {
                    showToast(errorInfo);
                }
            }

            @Override
            public void onSuccess(String data) {
                CashOutAddCardPhilippinesAct.this.dismissLoadingDialog();
                // A saved account closes this screen.
                exitCurrentActivity();
            }
        }, false);
    }

    /**
     * Runs on the background thread from UploadTask. It returns the parsed response only when it
     * reports success; a null or unparsable body, a failed response or an exception all give null.
     */
    public CommonResponse<String> uploadImage(File uploadedFile) {
        UserInfo userInfo = new UserInfoDao(this).getUser();

        // LinkedHashMap keeps the parameters in insertion order, t and then uuid, when they are
        // passed to the signer.
        Map<String, String> params = new LinkedHashMap<>();
        // The current time in milliseconds is sent as the t parameter.
        long t = System.currentTimeMillis();
        params.put("t", "" + t);
        params.put("uuid", userInfo.getUserId());

        // The signed map is sent as form fields beside the file part named "file".
        Map<String, String> paramsWithSign = ApiRequestHelper.buildSignedParams(this, params);
        try {
            FileInputStream in = new FileInputStream(uploadedFile);
            FileUtils2 fileUtils = new FileUtils2();
            String responseData = fileUtils.uploadFile(this, in, "file", uploadedFile, "/app/cashOut/philippines/bank/upload", paramsWithSign);
            if (responseData != null) {
                CommonResponse<String> responseInfo = CommonResponse.fromJson(responseData, String.class);
                if (responseInfo != null) {
                    if (responseInfo.isSuccess()) {
                        return responseInfo;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins the picker's year, month and day with "-", so the stored birthday uses whatever digits
     * the picker passes; it then re-checks submit because the birth date is required.
     */
    private void setBirthDate(String year, String month, String day) {
        String date = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
        birthEdit.setText(date);
        if (canSubmit()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    class FieldTextWatcher implements TextWatcher {

        EditText editText;

        public FieldTextWatcher(EditText et) {
            editText = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Focus is read from the field itself because afterTextChanged gets only the text.
            // Then the matching icon and the submit button are updated, as in onEditFocusChanged.
            boolean focus = editText.hasFocus();
            boolean empty = StringUtils2.isEmpty(s.toString());
            if (editText == firstNameEdit) {
                ViewHelper.setVisibleWhenFocused(firstNameError, focus, empty);
            } else if (editText == middleNameEdit) {
                ViewHelper.setVisibleWhenFocused(middleNameError, focus, empty);
            } else if (editText == lastNameEdit) {
                ViewHelper.setVisibleWhenFocused(lastNameError, focus, empty);
            } else if (editText == phoneEdit) {
                ViewHelper.setVisibleWhenFocused(phoneError, focus, empty);
            } else if (editText == bankCardNoEdit) {
                ViewHelper.setVisibleWhenFocused(bankCardNoError, focus, empty);
            } else if (editText == addressEdit) {
                ViewHelper.setVisibleWhenFocused(addressError, focus, empty);
            } else if (editText == certificateNoEdit) {
                ViewHelper.setVisibleWhenFocused(certificateNoError, focus, empty);
            }

            if (canSubmit()) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * The help button in the title bar opens the online help page.
     */
    private void onHelpClick(View view) {
        OnLineHelper.getInstance().openHelpPageSimple(CashOutAddCardPhilippinesAct.this);
    }
}
