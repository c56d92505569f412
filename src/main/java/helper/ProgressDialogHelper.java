/*
 * Builds full-screen, non-cancelable loader dialogs from custom_progress_bar_layout and gives its
 * PWELoader view an indeterminate drawable from LoaderDrawableFactory, tinted with
 * pwe_loader_color. showLoader takes the animation type and returns the dialog without showing it,
 * so the caller must show and dismiss it. showSheetLoader uses the PaymentConstants type and a
 * sheet style, and shows the dialog at once. Both overwrite the same dialog and loader fields, so
 * only the latest dialog is kept.
 */
package helper;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.easebuzz.payment.kit.AppResources;

import custom_ui_components.loader.LoaderDrawable;
import custom_ui_components.loader.LoaderDrawableFactory;
import custom_ui_components.loader.PWELoader;

import datamodels.PaymentConstants;

public class ProgressDialogHelper {

    private Context context;
    private Dialog dialog;
    private PWELoader loader;

    public ProgressDialogHelper(Context context) {
        this.context = context;
    }

    public Dialog showLoader(Context context, String loaderAnimationType) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // With a null parent the layout's root parameters are dropped, so the window size is set
        // by setLayout below instead.
        View view = inflater.inflate(AppResources.layout.custom_progress_bar_layout, null);
        dialog = new Dialog(context, AppResources.style.WindowTransparent);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        loader = (PWELoader) view.findViewById(AppResources.id.progress_pwe_general);
        LoaderDrawable loaderDrawable = LoaderDrawableFactory.create(loaderAnimationType);
        // Resources come from the constructor's context, not from the method argument.
        loaderDrawable.setColor(this.context.getResources().getColor(AppResources.color.pwe_loader_color));
        loader.setIndeterminateDrawable(loaderDrawable);

        return dialog;
    }

    public void showSheetLoader(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View view = inflater.inflate(AppResources.layout.custom_progress_bar_layout, null);
        // Only this style and the fixed animation type differ from showLoader.
        dialog = new Dialog(context, AppResources.style.MaterialDialogSheetTop);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        loader = (PWELoader) view.findViewById(AppResources.id.progress_pwe_general);
        LoaderDrawable loaderDrawable = LoaderDrawableFactory.create(PaymentConstants.LOADER_ANIMATION_TYPE);
        loaderDrawable.setColor(this.context.getResources().getColor(AppResources.color.pwe_loader_color));
        loader.setIndeterminateDrawable(loaderDrawable);
        dialog.show();
    }
}
