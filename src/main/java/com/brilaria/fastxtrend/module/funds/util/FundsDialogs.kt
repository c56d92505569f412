/*
 * Tracks, per user and per calendar day, whether a withdrawal is the first one, and shows a
 * confirm dialog with one button. isFirstWithdrawToday and markWithdrawFirst share a preference
 * key built from the user id. One compares today's yyyyMMdd string with the stored value and the
 * other stores it, so marking makes the check false until the date changes. showConfirmDialog
 * sends its button click through onDialogConfirm, which calls back and then closes the dialog.
 */
package com.brilaria.fastxtrend.module.funds.util

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.funds.DialogCallBack
import com.brilaria.fastxtrend.base.BaseActivity
import com.brilaria.fastxtrend.dao.UserInfoDao
import com.brilaria.fastxtrend.tools.DialogHelper
import com.brilaria.flashtrade.R
import app.logging.DebugLog
import app.logging.PreferenceUtils
import java.text.SimpleDateFormat
import java.util.Date

class FundsDialogs {
    /**
     * 提现弹框及当天首次提现标记
     */
    companion object WithdrawDialogHelper {
        /**
         * 是否是当天首次进行提现操作
         */
        fun isFirstWithdrawToday(context: Context?): Boolean {
            val currentDateStr = SimpleDateFormat("yyyyMMdd").format(Date())
            val userId = UserInfoDao(context).user.userId
            val beforeTimeStr = PreferenceUtils.getString(context, "withDrawFirst_$userId")
            DebugLog.debug("提现", String.format("currentDateStr %s ==== beforeTimeStr === %s", currentDateStr, beforeTimeStr))
            // True when the stored string is anything other than today's, such as a value from an
            // earlier day or none at all.
            return currentDateStr != beforeTimeStr
        }

        /**
         * 标记首次操作提现
         */
        fun markWithdrawFirst(context: Context?) {
            if (context == null) {
                return
            }
            val currentDateStr = SimpleDateFormat("yyyyMMdd").format(Date())
            val userId = UserInfoDao(context).user.userId
            // Overwrites the same per-user key that isFirstWithdrawToday reads, so only the latest
            // day is kept.
            PreferenceUtils.putString(context, "withDrawFirst_$userId", currentDateStr)
        }

        fun showConfirmDialog(
            activity: BaseActivity?,
            title: String?, msg: String?,
            dialogCallBack: DialogCallBack?
        ) {
            // No dialog is built for a missing or finishing activity, and the callback is never
            // called in that case.
            if (activity == null || activity.isFinishing) {
                return
            }
            val dialog = Dialog(activity, R.style.dialog_Translucent_NoTitle)
            dialog.setContentView(R.layout.app_dlg_single_titlecontent)
            DialogHelper.setStandardWindowWidth(dialog.window)
            // Back presses cannot close it, so it closes only through the commit button.
            dialog.setCancelable(false)
            //设置title
            val tvTitle = dialog.findViewById<TextView>(R.id.tv_title)!!
            val tvContent = dialog.findViewById<TextView>(R.id.tv_content)!!
            // Null or empty text leaves the layout's own text in place.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title)
            }
            if (!TextUtils.isEmpty(msg)) {
                tvContent.setText(msg)
            }
            val btnCommit = dialog.findViewById<Button>(R.id.btn_commit)!!
            btnCommit.setOnClickListener { v -> onDialogConfirm(dialogCallBack, dialog, v) }
            dialog.show()
        }

        private fun onDialogConfirm(dialogCallBack: DialogCallBack?, dialog: Dialog, v: View) {
            // The callback runs before the dismissal and receives a fresh placeholder object
            // rather than data.
            dialogCallBack?.onConfirm(Any())
            dialog.dismiss()
        }
    }
}
