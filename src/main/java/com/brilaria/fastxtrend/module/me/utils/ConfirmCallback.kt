/*
 * Confirm or cancel listener; NickSuccessDialog invokes only onConfirm, passing a placeholder
 * object.
 */
package com.brilaria.fastxtrend.module.me.utils

interface ConfirmCallback {
    fun onConfirm(obj: Any?)
    fun onCancel()
}
