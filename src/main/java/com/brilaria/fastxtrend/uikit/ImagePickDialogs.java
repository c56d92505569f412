/*
 * Builds a centered choice dialog from a layout the caller passes in, and returns it. Optional
 * rows in that layout launch the camera, the photo album or the in-app PDF picker. The shorter
 * entry points all go through showImagePickDialog with empty analytics event names; the
 * head-update variants also fix the layout to dialog_update_head. For a BaseActivity, show() runs
 * only when the activity invokes the attach listener, while any other context is shown at once.
 * Each row click records the tap, starts its picker, dismisses the dialog and logs that row's
 * event.
 */
package com.brilaria.fastxtrend.uikit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.netease.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardPhilippinesAct;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.ViewHelper;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

public class ImagePickDialogs {
    private static final String TAG = "a";

    /**
     * Per-request pick settings; the defaults allow up to 9 images at 720 by 720 with cropping
     * off.
     */
    public static class PickOptions {
        public int titleResId = R.string.choose;

        public boolean multiSelect = true;

        public int maxSelect = 9;

        public boolean cropEnabled = false;

        public int outputWidth = 720;

        public int outputHeight = 720;

        /**
         * Evaluated once per PickOptions instance, so each options object gets its own
         * temp-storage .jpg path named with StringUtil.get32UUID.
         */
        public String outputPath = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
    }

    public static Dialog showImagePickDialog(final Context context, final int requestCode, final PickOptions option, int layoutId,
                                       boolean showPdf, String showEvent, String albumEvent, String cameraEvent, String pdfEvent) {
        // A null context yields null and no dialog, so callers must null-check the return value.
        if (context == null) {return null;}
        AnalyticsTracker.logEvent(context, showEvent);
        final Dialog chooseDialog;
        chooseDialog = new Dialog(context, R.style.my_dialog_Translucent_NoTitle);
        chooseDialog.setContentView(View.inflate(context,layoutId, null));
        Window dialogWindow = chooseDialog.getWindow();

        // The window is prepared before any show. The attach listener repeats these three calls
        // around show(), except for CashOutAddCardPhilippinesAct, which is shown without them.
        WindowUtils.applyBeforeShow(dialogWindow);
        WindowUtils.applyAfterShow(dialogWindow);
        WindowUtils.finishAfterShow(dialogWindow);
        BaseActivity.OnAttachedListener listener = new BaseActivity.OnAttachedListener() {
            @Override
            public void onAttachedToWindow() {
                if (context instanceof CashOutAddCardPhilippinesAct){
                    chooseDialog.show();
                }else {
                    WindowUtils.applyBeforeShow(dialogWindow);
                    chooseDialog.show();
                    WindowUtils.applyAfterShow(dialogWindow);
                    WindowUtils.finishAfterShow(dialogWindow);
                }

            }
        };
        // For a BaseActivity, showing is handed to the activity, which decides when
        // onAttachedToWindow fires. Other contexts run the listener at once, before the row click
        // handlers below are set.
        if (context instanceof BaseActivity) {
            ViewHelper.getBaseActivity(context).addAttachListener(listener);
        } else {
            listener.onAttachedToWindow();
        }
        dialogWindow.setGravity(Gravity.CENTER);
        LinearLayout ll_camera = (LinearLayout) chooseDialog.findViewById(R.id.ll_camera);
        LinearLayout ll_photo = (LinearLayout) chooseDialog.findViewById(R.id.ll_photo);
        FrameLayout flUpdatePdf = (FrameLayout) chooseDialog.findViewById(R.id.fl_update_pdf);
        // A lookup returns null when the given layout lacks that id, and a missing row simply gets
        // no handler.
        if (flUpdatePdf != null) {
            if (showPdf) {
                flUpdatePdf.setVisibility(View.VISIBLE);
                flUpdatePdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);

                        // The PDF picker reports back under PickPdfAct.REQUEST_PICK_PDF, not the
                        // caller's requestCode, with the chosen path in the "pdf" extra.
                        PickPdfAct.start(ViewHelper.findActivityFromView(v), PickPdfAct.REQUEST_PICK_PDF);

                        chooseDialog.dismiss();
                        AnalyticsTracker.logEvent(context, pdfEvent);
                    }
                });
            } else {
                flUpdatePdf.setVisibility(View.GONE);
            }
        }

        if (ll_camera != null) {
            ll_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    // The cast requires the context to be an Activity, and the picker result
                    // returns to it under requestCode.
                    ImagePickerLauncher.takePhoto((Activity) context, requestCode, option.cropEnabled);

                    chooseDialog.dismiss();
                    AnalyticsTracker.logEvent(context, cameraEvent);
                }
            });
        }
        if (ll_photo != null) {
            ll_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    ImagePickerLauncher.selectImageFromAlbum((Activity) context, requestCode, option.cropEnabled);
                    chooseDialog.dismiss();
                    AnalyticsTracker.logEvent(context,albumEvent );
                }
            });
        }
        // Only non-BaseActivity contexts reach show() here, after every row is wired; BaseActivity
        // contexts wait for the attach listener.
        if (!(context instanceof BaseActivity)) {
            chooseDialog.show();
        }
        return chooseDialog;
    }

    public static Dialog showDialog(final Context context, final int requestCode, final PickOptions option, int layoutId) {
        if (context == null) {return null;}
        return showDialogWithPdf(context, requestCode, option, layoutId, false);
    }

    /**
     * Uses the dialog_update_head layout with no PDF row and discards the returned Dialog.
     */
    public static void showDefaultDialog(final Context context, final int requestCode, final PickOptions option) {
        if (context == null) {return;}
        showUpdateHeadDialog(context, requestCode, option);
    }

    public static Dialog showDialogWithPdf(final Context context, final int requestCode, final PickOptions option, int layoutId,
                                           boolean showPdf) {
        // All four analytics event names are empty strings on this path.
        return showImagePickDialog(context, requestCode, option, layoutId, showPdf, "", "", "", "");
    }

    public static void showUpdateHeadDialog(final Context context, final int requestCode, final PickOptions option) {
        showDialogWithPdf(context, requestCode, option, R.layout.dialog_update_head, false);
    }

    public static void showUpdateHeadDialogWithPdf(final Context context, final int requestCode, final PickOptions option, boolean showPdf) {
        showDialogWithPdf(context, requestCode, option, R.layout.dialog_update_head, showPdf);
    }
}
