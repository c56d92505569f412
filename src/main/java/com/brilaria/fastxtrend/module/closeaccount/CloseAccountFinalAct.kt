package com.brilaria.fastxtrend.module.closeaccount

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.brilaria.fastxtrend.base.BaseActivity
import com.brilaria.flashtrade.R

/** Last step of closing the account: the day it closes ("day" in the extras). */
class CloseAccountFinalAct : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWrapped(R.layout.act_close_account_final, true)
        setTitleText(getString(R.string.account_close_title))
        val day = intent.getStringExtra("day")
        val dayText = findViewById<TextView>(R.id.tv_close_account_day)!!
        dayText.text = if (day.isNullOrEmpty()) getString(R.string.account_close_pending) else getString(R.string.account_close_on_day, day)
        findViewById<Button>(R.id.btn_close_account_done)!!.setOnClickListener { finish() }
    }

    companion object {
        fun start(activity: Activity?, bundle: Bundle) {
            if (activity == null) {
                return
            }
            activity.startActivity(Intent(activity, CloseAccountFinalAct::class.java).putExtras(bundle))
        }
    }
}
