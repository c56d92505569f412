package com.brilaria.fastxtrend.module.accountlevel.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilaria.fastxtrend.base.BaseActivity
import com.brilaria.fastxtrend.module.accountlevel.adapter.LevelNoticeAdapter
import com.brilaria.fastxtrend.module.accountlevel.adapter.LevelPrivilegeAdapter
import com.brilaria.fastxtrend.module.accountlevel.adapter.LevelTabAdapter
import com.brilaria.fastxtrend.module.accountlevel.entity.LevelDetail
import com.brilaria.fastxtrend.module.accountlevel.entity.LevelInfo
import com.brilaria.fastxtrend.module.accountlevel.entity.LevelOverview
import com.brilaria.fastxtrend.module.accountlevel.vm.AccountLevelViewModel
import com.brilaria.fastxtrend.net.http.HttpResult
import com.brilaria.fastxtrend.tools.StringUtils2
import com.brilaria.fastxtrend.view.rv.CommonViewHolder
import com.brilaria.fastxtrend.view.rv.OnItemClickListener
import com.brilaria.flashtrade.R

/**
 * The account level page: the user's level with the amounts reached so far, every level as a
 * tab, the privileges of the picked level and what it takes to reach it. Level notices the server
 * holds (a level reached or lost) are shown over the page until confirmed.
 */
class AccountLevelAct : BaseActivity() {

    private lateinit var viewModel: AccountLevelViewModel
    private lateinit var levelIcon: ImageView
    private lateinit var levelName: TextView
    private lateinit var rechargeText: TextView
    private lateinit var tradeText: TextView
    private lateinit var conditionText: TextView
    private lateinit var noticeLayout: View
    private lateinit var tabAdapter: LevelTabAdapter
    private lateinit var privilegeAdapter: LevelPrivilegeAdapter
    private lateinit var noticeAdapter: LevelNoticeAdapter
    private lateinit var privilegeList: RecyclerView
    private lateinit var noticeList: RecyclerView
    private val levels = mutableListOf<LevelInfo>()
    private val privileges = mutableListOf<LevelInfo.LevelDesc>()
    private val notices = mutableListOf<LevelDetail.DescItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWrapped(R.layout.act_account_level, true)
        setTitleText(getString(R.string.account_level_title))
        levelIcon = findViewById<ImageView>(R.id.iv_level_logo)!!
        levelName = findViewById<TextView>(R.id.tv_level_name)!!
        rechargeText = findViewById<TextView>(R.id.tv_total_recharge)!!
        tradeText = findViewById<TextView>(R.id.tv_total_trade)!!
        conditionText = findViewById<TextView>(R.id.tv_level_condition)!!
        noticeLayout = findViewById<View>(R.id.rlt_level_notice)!!
        privilegeList = findViewById<RecyclerView>(R.id.rv_level_privilege)!!
        noticeList = findViewById<RecyclerView>(R.id.rv_level_notice)!!
        val tabList: RecyclerView = findViewById(R.id.rv_level_tab)!!

        tabAdapter = LevelTabAdapter(levels)
        tabAdapter.setCallBack(object : LevelTabAdapter.LevelSelectCallback {
            override fun onLevelSelected(position: Int, data: LevelInfo) {
                showLevel(data)
            }
        })
        tabAdapter.setClickListener(object : OnItemClickListener<CommonViewHolder> {
            override fun onItemClick(viewHolder: CommonViewHolder, pos: Int, item: Any?) {
                val picked = item as LevelInfo
                if (picked.isSpacing) {
                    return
                }
                for (level in levels) {
                    level.setCheck(level === picked)
                }
                tabAdapter.notifyDataSetChanged()
            }
        })
        tabList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tabList.adapter = tabAdapter

        privilegeAdapter = LevelPrivilegeAdapter(privileges)
        privilegeList.layoutManager = LinearLayoutManager(this)
        privilegeList.adapter = privilegeAdapter

        noticeAdapter = LevelNoticeAdapter(notices)
        noticeAdapter.setConfirmCallBack(Handler.Callback { msg ->
            // A notice's confirm row ends its rows: they leave the list with it; the layer closes with the last one.
            notices.subList(0, notices.indexOf(msg.obj) + 1).clear()
            noticeAdapter.notifyDataSetChanged()
            if (notices.isEmpty()) {
                noticeLayout.visibility = View.GONE
            }
            true
        })
        noticeList.layoutManager = LinearLayoutManager(this)
        noticeList.adapter = noticeAdapter

        viewModel = ViewModelProviders.of(this).get(AccountLevelViewModel::class.java)
        viewModel.getAccountLevelTab().observe(this, { result -> onLevelHome(result) })
        viewModel.getLevelNotifyList().observe(this, { result -> onNotices(result) })
        showLoadingDialogDefault()
        viewModel.fetchLevelHome()
        viewModel.fetchLevelNotifyList()
    }

    private fun onLevelHome(result: HttpResult<LevelOverview>?) {
        dismissLoadingDialog()
        if (result == null || !result.isSuccess || result.data == null) {
            showToast(result?.errorInfo ?: getString(R.string.account_load_failed))
            return
        }
        val overview = result.data
        val images = AccountLevelManager.getLevelImages(overview.currentLevel)
        if (images != null) {
            levelIcon.setBackgroundResource(images.logoRes)
        }
        levelName.text = getString(R.string.s8_208, overview.currentLevel.toString())
        rechargeText.text = getString(R.string.account_level_total_recharge, StringUtils2.nullToEmpty(overview.symbol), StringUtils2.nullToEmpty(overview.totalRechargeAmt))
        tradeText.text = getString(R.string.account_level_total_trade, StringUtils2.nullToEmpty(overview.symbol), StringUtils2.nullToEmpty(overview.totalTradeAmt), overview.totalTradeNum)
        levels.clear()
        if (overview.levelInfoModels != null) {
            levels.addAll(overview.levelInfoModels)
        }
        // The user's own level is picked first.
        for (level in levels) {
            level.setCheck(!level.isSpacing && level.level == overview.currentLevel)
        }
        tabAdapter.setLevelTabObj(overview)
        tabAdapter.notifyDataSetChanged()
    }

    private fun showLevel(level: LevelInfo) {
        privileges.clear()
        if (level.currentLevelDescModels != null) {
            privileges.addAll(level.currentLevelDescModels)
        }
        privilegeAdapter.notifyDataSetChanged()
        val condition = level.upLevelCondition
        if (condition == null) {
            conditionText.visibility = View.GONE
        } else {
            conditionText.visibility = View.VISIBLE
            conditionText.text = getString(R.string.account_level_condition,
                    StringUtils2.nullToEmpty(condition.totalRechargeAmt),
                    StringUtils2.nullToEmpty(condition.totalTradeAmt),
                    StringUtils2.nullToEmpty(condition.totalTradeNum))
        }
    }

    private fun onNotices(result: HttpResult<List<LevelDetail>>?) {
        notices.clear()
        if (result != null && result.isSuccess && result.data != null) {
            for (detail in result.data) {
                if (detail.descModels != null) {
                    notices.addAll(detail.descModels)
                }
            }
        }
        noticeAdapter.notifyDataSetChanged()
        noticeLayout.visibility = if (notices.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        /** The way in for pages that only hold a level prompt (withdraw limits). */
        @JvmField
        val helper = AccountLevelManager()

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AccountLevelAct::class.java))
        }
    }
}
