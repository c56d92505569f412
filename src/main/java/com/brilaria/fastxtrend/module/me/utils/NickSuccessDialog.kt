/*
 * Shows a transient success dialog that closes itself and then reports confirmation. One dialog
 * lives in the object's dialog field. showSuccessDialog replaces any visible one, builds a
 * transparent dialog owned by the activity and shows it through showDialog, either at once or
 * after BaseActivity's attach listener fires. It then posts a 2000 ms task that calls
 * dismissDialog, which checks the owner activity before deciding whether to call back.
 */
package com.brilaria.fastxtrend.module.me.utils

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.view.LayoutInflater
import com.brilaria.fastxtrend.base.BaseActivity
import com.brilaria.fastxtrend.tools.DialogHelper
import com.brilaria.fastxtrend.tools.ViewHelper
import com.brilaria.fastxtrend.tools.WindowUtils
import com.brilaria.flashtrade.R

/**
 * 修改昵称成功弹出
 */
object NickSuccessDialog {

    /**
     * Shared by the show path and the delayed task, and replaced on every showSuccessDialog call.
     */
    private var dialog: Dialog? = null

    private fun showDialog() {
        dialog?.let { dialog ->
            WindowUtils.prepareWindow(dialog.window)
            dialog.show()
            WindowUtils.adjustWindowAfterShow(dialog.window)
            WindowUtils.applyWindowStyle(dialog.window)
        }
    }

    private fun dismissDialog(callback: ConfirmCallback?) {
        dialog?.let {
            // If the dialog is already closed or was never shown, nothing happens and no callback
            // fires.
            if (!it.isShowing) return
            val ownerActivity: Activity? = it.ownerActivity
            // Owner gone: the dialog is dismissed and dropped without callback. A destroyed
            // owner has already removed the dialog's window, so it is only dropped.
            if (ownerActivity == null || ownerActivity.isFinishing) {
                if (ownerActivity?.isDestroyed != true) it.dismiss()
                dialog = null
            } else {
                // The field keeps this dialog after a normal dismissal; only the owner-gone branch
                // clears it.
                dialog?.dismiss()
                callback?.onConfirm(Any())
            }
        }
    }

    fun showSuccessDialog(context: Activity, dialogCallBack: ConfirmCallback?) {
        // Closing the old dialog here also disarms its pending timer, because the field no longer
        // points to it.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        dialog = Dialog(context, R.style.ToastDialog)
        dialog?.also {
            val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_update_nick_success, null)
            it.setContentView(inflate)
            it.window?.setBackgroundDrawable(null)
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
            // Lets dismissDialog later check whether this activity is finishing or destroyed.
            it.setOwnerActivity(context)
            DialogHelper.setStandardWindowWidth(it.window)
            // A BaseActivity defers showing until its attach listener runs; any other activity
            // shows immediately.
            if (context is BaseActivity)
                ViewHelper.getBaseActivity(context).addAttachListener { showDialog() }
            else showDialog()
        }
        // Auto-closes after 2000 ms; the callback fires only if this dialog is still current and showing then.
        val shown = dialog
        Handler().postDelayed({ if (dialog === shown) dismissDialog(dialogCallBack) }, 2000)
    }

}
