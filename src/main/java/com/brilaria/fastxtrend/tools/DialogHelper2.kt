/*
 * Shows the app's dialogs through one-call wrappers. Some methods only forward their arguments to
 * DialogHelper factory methods, calling show() on what comes back when they get a value. The rest
 * build a DialogWrapper in the dialog_Translucent_NoTitle style with fixed text sizes, colors and
 * spacing, make it non-cancelable, size its window through DialogHelper.setStandardWindowWidth and
 * then show it. The callback type differs by method: DialogActionCallback, ButtonCallback or
 * Handler.Callback.
 */
package com.brilaria.fastxtrend.tools

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import androidx.core.content.ContextCompat
import com.brilaria.fastxtrend.view.dialog.DialogWrapper
import com.brilaria.flashtrade.R

object DialogHelper2 {
    fun showConfirmDialog(
        context: Activity,
        content: String,
        confirm: String,
        cancel: String,
        callback: DialogHelper.DialogActionCallback
    ) {
        // Matches showTwoButtonDialog except that it calls createTitleContentDialogLr; both pass
        // false and null ahead of the content and button labels.
        DialogHelper.createTitleContentDialogLr(context, false, null, content, confirm, cancel, callback)
            .show()
    }

    fun showTwoButtonDialog(
        context: Activity,
        content: String,
        btnTop: String,
        btnBottom: String,
        callback: DialogHelper.DialogActionCallback
    ) {
        DialogHelper.createTitleContentDialog(context, false, null, content, btnTop, btnBottom, callback)
            .show()
    }

    fun showDialogWithButtons(
        context: Context,
        img: Drawable?,
        title: String,
        content: String,
        btnLeft: String,
        btnRight: String,
        callbackLeft: DialogWrapper.ButtonCallback,
        callbackRight: DialogWrapper.ButtonCallback
    ) {
        // The setTitle lambda bolds the title, and its WTextView argument is nullable, hence the
        // safe call. Both buttons use size 18 and color_eef1fb as their second color, and they
        // differ only in the first color.
        val d = DialogWrapper.Builder(context, R.style.dialog_Translucent_NoTitle)
            .setImageWithMargins(img, 43, 0)
            .setTitle(
                title, 18, ContextCompat.getColor(context, R.color.app_main_black_v3), 11, 12, 11, 0
            ) { view: DialogWrapper.WTextView? ->
                view?.setTypeface(null, Typeface.BOLD)
            }
            .setContent(content, 14, ContextCompat.getColor(context, R.color.app_text_color_v3), 11, 16, 11, 0)
            .setButtonsMargin(0, 32, 0, 0)
            .setLeftButton(
                btnLeft,
                18,
                ContextCompat.getColor(context, R.color.color_AEB9DB),
                ContextCompat.getColor(context, R.color.color_eef1fb),
                callbackLeft
            )
            .setRightButton(
                btnRight,
                18,
                ContextCompat.getColor(context, R.color.app_btn_bgcolor_v3),
                ContextCompat.getColor(context, R.color.color_eef1fb),
                callbackRight
            )
            .setCancelable(false)
            .create()
        // Applied to the created dialog before show(), as in every DialogWrapper-based method
        // here.
        DialogHelper.setStandardWindowWidth(d.window)
        d.show()
    }

    fun showImageDialog(
        context: Context, img: Drawable, title: String, content: String, btnString: String,
        callback: DialogWrapper.ButtonCallback
    ) {
        // A single button replaces the left/right pair: white text over app_btn_bgcolor_v3 with an
        // extra argument of 4, then fixed padding (50, 20) and height 40. The image goes in
        // through setImage, without the margins that showDialogWithButtons uses.
        val d = DialogWrapper.Builder(context, R.style.dialog_Translucent_NoTitle)
            .setImage(img)
            .setTitle(
                title, 18, ContextCompat.getColor(context, R.color.app_main_black_v3), 11, 21, 11, 0
            ) { view: DialogWrapper.WTextView? ->
                view?.setTypeface(null, Typeface.BOLD)
            }
            .setContent(content, 14, ContextCompat.getColor(context, R.color.app_main_black_v3), 11, 14, 11, 0)
            .setButton(
                btnString,
                16,
                ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.app_btn_bgcolor_v3),
                4,
                callback
            )
            .setButtonPadding(50, 20)
            .setButtonHeight(40)
            .setCancelable(false)
            .create()
        DialogHelper.setStandardWindowWidth(d.window)
        d.show()
    }

    fun showSingleButtonDialog(
        context: Context,
        title: String,
        content: String,
        btnString: String,
        callback: DialogWrapper.ButtonCallback?
    ) {
        // There is no image here, so setTopPadding(43, 32) gives the top spacing, and the one
        // button sits in the right slot. A null callback is passed straight through.
        val d = DialogWrapper.Builder(context, R.style.dialog_Translucent_NoTitle)
            .setTopPadding(43, 32)
            .setTitle(
                title, 18, ContextCompat.getColor(context, R.color.app_main_black_v3), 14, 0, 14, 0
            ) { view: DialogWrapper.WTextView? ->
                view?.setTypeface(null, Typeface.BOLD)
            }
            .setContent(content, 14, ContextCompat.getColor(context, R.color.app_main_black_v3), 14, 14, 14, 0)
            .setRightButton(
                btnString,
                18,
                ContextCompat.getColor(context, R.color.app_btn_bgcolor_v3),
                ContextCompat.getColor(context, R.color.color_eef1fb),
                callback
            )
            .setCancelable(false)
            .create()
        DialogHelper.setStandardWindowWidth(d.window)
        d.show()
    }

    fun showDialogWithCallbacks(
        context: Activity, content: String, btnLeft: String, btnRight: String, callbackLeft: Handler.Callback?,
        callbackRight: Handler.Callback?
    ) {
        // Passes true with both labels and both callbacks, while showDialogSingleButton passes
        // false with a null left label and a null left callback. Neither method calls show() on a
        // result.
        DialogHelper.createMessageDialog(context, content, btnLeft, btnRight, true, callbackLeft, callbackRight)
    }

    fun showDialogSingleButton(
        context: Activity, content: String, btnRight: String, callback: Handler.Callback
    ) {
        DialogHelper.createMessageDialog(context, content, null, btnRight, false, null, callback)
    }


    fun showTitledDialog(
        context: Activity, title: String, content: String, btnLeft: String, btnRight: String,
        callback: DialogHelper.DialogActionCallback
    ) {
        // Unlike the createMessageDialog wrappers, this one keeps the result and shows it
        // explicitly.
        val mDialogFragment = DialogHelper.createMessageDialogWithTitle(context, title, content, btnLeft, btnRight, callback)
        mDialogFragment.show()
    }
}
