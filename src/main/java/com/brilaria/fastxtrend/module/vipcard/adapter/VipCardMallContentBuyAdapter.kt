/*
 * Binds card records into grid cells whose look and button action depend on each record's status
 * string. Status "0" cells show a countdown, and status "1" cells show the claim styling and post
 * a RefreshEvent. Button clicks go to the callback, post a CardEvent or open a
 * RewardAbnormalDialog. Cell sizes are computed from the RecyclerView width once it has been laid
 * out, stored by layout position in a shared map, and reapplied on every bind. Running countdowns
 * are kept in a list so that recycled views and the activity's destruction can cancel them.
 */
package com.brilaria.fastxtrend.module.vipcard.adapter

import event.CardEvent
import events.RefreshEvent
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.logging.DebugLog
import com.common.lib.language.AppButton
import com.brilaria.fastxtrend.app.AppSettings
import com.brilaria.fastxtrend.app.MyApplication
import com.brilaria.fastxtrend.module.timer.CountDownManager
import com.brilaria.fastxtrend.module.timer.CountDownTask.CountDownListener
import com.brilaria.fastxtrend.module.vipcard.activity.VipCardActivity
import com.brilaria.fastxtrend.module.vipcard.adapter.VipCardContentAdapter.CardCallback
import com.brilaria.fastxtrend.module.vipcard.dialog.RewardAbnormalDialog
import com.brilaria.fastxtrend.module.vipcard.entity.CardConfigInfo.CardRecordConfig
import com.brilaria.fastxtrend.module.vipcard.entity.CardPageInfo
import com.brilaria.fastxtrend.module.vipcard.entity.ItemSize
import com.brilaria.fastxtrend.tools.ActivityUtils2
import com.brilaria.fastxtrend.tools.AnalyticsTracker
import com.brilaria.fastxtrend.tools.CountDownHelper
import com.brilaria.fastxtrend.tools.DecimalUtils
import com.brilaria.fastxtrend.tools.NumberUtils
import com.brilaria.fastxtrend.tools.TimeUtils2
import com.brilaria.fastxtrend.view.rv.BaseListAdapter
import com.brilaria.fastxtrend.view.rv.CommonViewHolder
import com.brilaria.flashtrade.R
import de.greenrobot.event.EventBus
import listener.ViewClickListener
import java.math.BigDecimal
import java.math.RoundingMode

class VipCardMallContentBuyAdapter(
    private val activity: Activity,
    data: List<CardRecordConfig>
) : BaseListAdapter<CardRecordConfig, CommonViewHolder>(data) {

    /**
     * A value of 2 selects the month backgrounds and colors; any other value, including null, uses
     * the default set.
     */
    private var cardType: Int? = null
    /**
     * While null, countdown finishes and claim clicks are silently dropped, because every use goes
     * through a safe call.
     */
    private var callBack: CardCallback? = null
    /**
     * Declared lateinit, so startCountDownTask throws unless setCountDownTask ran first.
     */
    private lateinit var mCountDownTask: CountDownManager
    /**
     * Stays null unless setRecyclerView is called, and then onCreateViewHolder skips sizing.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Read once when the adapter is built, so a later currency change shows only in a new adapter.
     */
    private val currencySymbol: String = AppSettings.getInstance().currentCurrencySymbol
    private val TAG = "VipCardMallContentBuyAdapter"
    /**
     * Cleared after the first status "0" bind, so "card_unclaim_button" is logged at most once per
     * adapter instance.
     */
    private var mobClickTag: Boolean = true
    /**
     * Every helper started by startCountDown that has not yet been cancelled by a rebind or by
     * destruction.
     */
    private val countDownHelpers = ArrayList<CountDownHelper>()

    init {
        // Timers started for this screen are cancelled once its activity is destroyed.
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {
                // The identity check ignores other activities being destroyed, and unregistering
                // makes this cleanup run at most once.
                if (a === activity) {
                    countDownHelpers.forEach { it.cancel() }
                    countDownHelpers.clear()
                    a.application.unregisterActivityLifecycleCallbacks(this)
                }
            }
        })
    }

    // startDateTextColor is a color resource id
    private fun startCountDown(countDownTime: Long, textView: TextView, startDateTextColor: Int) {
        // The helper writes each tick into textView, using formatTime to render the remaining
        // count.
        val countDownHelper = object : CountDownHelper(activity, textView, countDownTime, 1000) {
            override fun formatTime(counts: Int): String {
                val strings = TimeUtils2.splitTime(counts)
                // If splitTime returns fewer than three parts, the text is blank instead of
                // throwing an index error.
                if (strings.size < 3) {
                    return ""
                }
                val formatTime1: String = strings[0] + ":" + strings[1] + ":" + strings[2]
                return formatTime1
            }

            override fun onFinish() {
                callBack?.onCountDownFinish()
            }
        }
        // Start and end text use the same color resource, so the text color does not change as the
        // countdown runs.
        countDownHelper.setStartTextColor(startDateTextColor).setEndTextColor(startDateTextColor)
        countDownHelper.start()
        countDownHelpers.add(countDownHelper)
        // The tag lets bindItem find and cancel this helper when the TextView is rebound to
        // another record.
        textView.tag = countDownHelper
    }
    private fun startCountDownTask(countDownTime: Long, textView: TextView) {
        // countDownTime is an absolute wall-clock time and is moved onto the manager's elapsed
        // clock. For example, a deadline 60000 ms from now becomes currentElapsedTime() + 60000.
        mCountDownTask.startCountDown(
            textView,
            CountDownManager.currentElapsedTime() + (countDownTime - System.currentTimeMillis()),
            1000,
            object : CountDownListener {
                override fun onTick2(view: View?, l: Long) {
                    // The remaining time is in milliseconds and is cut to whole seconds before
                    // splitting, so 3725400 becomes 3725.
                    val s = l / 1000
                    val strings = TimeUtils2.splitTime(s)
                    if (strings.size >= 3) {
                        val formatTime1: String = strings[0] + ":" + strings[1] + ":" + strings[2]
                        textView.text = formatTime1
                    }
                }

                override fun onFinish2(view: View?) {
                    callBack?.onCountDownFinish()
                }
            })
    }

    /**
     * Width is 13.44% of the list width, and height is that width times 1.3797. For example, a
     * list 1080 px wide gives 145.152, which toInt truncates to 145, and 145 × 1.3797 = 200.0565
     * gives 200.
     */
    private fun applyItemSize(holder: CommonViewHolder, recyclerView: RecyclerView) {
        val conss = holder.findView(R.id.view_content_info) as ConstraintLayout
        val width = BigDecimal(recyclerView.width).multiply(BigDecimal(0.1344))
            .setScale(6, RoundingMode.HALF_UP).toInt()
        val height = BigDecimal(width).multiply(BigDecimal(1.3797))
            .setScale(6, RoundingMode.HALF_UP).toInt()
        setViewSize(conss, width, height)
        // The size is recorded under the holder's layout position so that bindItem can reapply it
        // when the cell is bound again.
        LAYOUT_PARAM_ARRAY[holder.layoutPosition] = ItemSize()
            .setItemWidth(width)
            .setItemHeight(height)
    }

    /**
     * Reassigning layoutParams makes the view request a new layout. The view must already have
     * layout params.
     */
    fun setViewSize(view: View, itemWidth: Int, itemHeight: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = itemWidth
        layoutParams.height = itemHeight
        view.layoutParams = layoutParams
    }

    /**
     * All view types use the same cell layout.
     */
    override fun getItemLayout(viewType: Int): Int {
        return R.layout.adapter_vip_card_mall_content_buy
    }

    override fun bindItem(holder: CommonViewHolder, data: CardRecordConfig) {
        val tvCardId = holder.findView(R.id.tv_card_id) as TextView
        val tvCardAmount = holder.findView(R.id.tv_card_amount) as TextView
        val btnActivityTrade = holder.findView(R.id.btn_activity_trade) as AppButton
        val ivUseTag = holder.findView(R.id.iv_use_tag) as ImageView
        val conss = holder.findView(R.id.view_content_info) as ConstraintLayout
        val twa = holder.findView(R.id.tv_start_date_text) as TextView
        DebugLog.debug(TAG, holder.layoutPosition.toString())
        // The used tag is hidden by default, and only the status "1" branch shows it again.
        ivUseTag.visibility = View.INVISIBLE
        // An amount that is missing or unreadable is formatted as 0.0 after the currency symbol.
        tvCardAmount.text =
            currencySymbol + DecimalUtils.formatPlain(NumberUtils.parseDouble(data.amount, 0.0))
        // A useDate that is missing or cannot be parsed becomes 0, which clears tvCardId.
        val useDate = NumberUtils.parseLong(data.useDate, 0L)
        if (useDate > 0) {
            val lots = useDate
            tvCardId.text = TimeUtils2.formatRemaining(activity, lots)
        } else {
            tvCardId.text = ""
        }
        // A recycled TextView may still carry an earlier record's helper. It is cancelled here so
        // the old timer stops writing into this cell.
        val tag = twa.tag
        if (tag is CountDownHelper) {
            tag.cancel()
            countDownHelpers.remove(tag)
        }
        // This starts at the bind time, so when times is not positive the click-time remainder is
        // zero or negative and no dialog opens.
        var countDownTime: Long = System.currentTimeMillis()
        // Shown again only in the status "0" branch.
        twa.visibility = View.GONE
        // The countdown color stays white except for a non-month status "0" card, which uses
        // color_FBD2B7.
        var color = R.color.color_FFFFFF
        if (data.status == "0") {
            if (cardType == 2) {
                conss.background = ContextCompat.getDrawable(
                    activity,
                    R.mipmap.bg_buy_trade_month_uncheck_67_109
                )
                tvCardId.setTextColor(ContextCompat.getColor(activity, R.color.color_D6F9FB))
                tvCardAmount.setTextColor(ContextCompat.getColor(activity, R.color.color_D6F9FB))
            } else {
                conss.background = ContextCompat.getDrawable(
                    activity,
                    R.mipmap.bg_buy_trade_uncheck_67_109
                )
                tvCardId.setTextColor(ContextCompat.getColor(activity, R.color.color_FBD2B7))
                tvCardAmount.setTextColor(ContextCompat.getColor(activity, R.color.color_FBD2B7))
                color = R.color.color_FBD2B7
            }
            btnActivityTrade.background = ContextCompat.getDrawable(activity, R.drawable.btn_bg_gradient_raduis_12_8052ecff_80255bff)
            btnActivityTrade.setTextColor(ContextCompat.getColor(activity, R.color.color_80ffffff))
            //倒计时
            twa.visibility = View.VISIBLE
            if (data.times > 0) {
                startCountDown(data.times, twa, color)
                // Records the deadline for the click handler. For example, with times = 90000, a
                // click 30 s after binding passes 60000 to the dialog.
                countDownTime = System.currentTimeMillis() + data.times
            }
            if (mobClickTag) {
                AnalyticsTracker.logEvent(MyApplication.instance, "card_unclaim_button")
                mobClickTag = false
            }
        } else if (data.status == "1") {
            ivUseTag.visibility = View.VISIBLE
            if (cardType == 2) {
                conss.background = ContextCompat.getDrawable(
                    activity,
                    R.mipmap.bg_buy_trade_month_check_67_109
                )
                tvCardId.setTextColor(ContextCompat.getColor(activity, R.color.color_FFFFFF))
                tvCardAmount.setTextColor(ContextCompat.getColor(activity, R.color.color_FFFFFF))
            } else {
                conss.background = ContextCompat.getDrawable(
                    activity,
                    R.mipmap.bg_buy_trade_67_109
                )
                tvCardId.setTextColor(ContextCompat.getColor(activity, R.color.color_FFFFFF))
                tvCardAmount.setTextColor(ContextCompat.getColor(activity, R.color.color_FFFFFF))
            }
            AnalyticsTracker.logEvent(MyApplication.instance, "store_tab_bought_claim_show")
            btnActivityTrade.background = ContextCompat.getDrawable(activity, R.drawable.btn_bg_gradient_raduis_12_52ecff_255bff)
            btnActivityTrade.setTextColor(ContextCompat.getColor(activity, R.color.color_FFFFFF))
            // Posted on every bind of a status "1" row, including rebinds that happen while
            // scrolling.
            EventBus.getDefault().post(RefreshEvent())
        } else if (data.status == "2") {
        }

        // The listener captures this bind's data and countDownTime, and each rebind replaces it.
        btnActivityTrade.setOnClickListener(object : ViewClickListener() {
            override fun onClick(view: View) {
                if (data.status == "1") {
                    callBack?.onClaimClick(data)
                    AnalyticsTracker.logEvent(MyApplication.instance, "store_tab_bought_claim_click")
                } else if (data.status == "0") {
                    // The status "0" action runs only while the activity is alive and is a
                    // VipCardActivity.
                    val activityAlive = ActivityUtils2.isActivityAlive(activity)
                    if (activityAlive) {
                        if (activity is VipCardActivity) {
                            val vipCardInfo: CardPageInfo? = activity.vipCardInfo
                            // When the page's email entry is ENABLED, a CardEvent is posted.
                            // Otherwise the dialog opens only while time still remains.
                            if (vipCardInfo != null && CardPageInfo.ENABLED == vipCardInfo.emailEntry) {
                                EventBus.getDefault().post(CardEvent())
                            } else {
                                if (countDownTime - System.currentTimeMillis() > 0) {
                                    val lots: Long =
                                        countDownTime - System.currentTimeMillis()
                                    val cardsLeftText = lots
                                    RewardAbnormalDialog(
                                        activity,
                                        cardsLeftText
                                    ).show()
                                }
                            }
                            // Logged for both outcomes whenever the VipCardActivity check passes.
                            AnalyticsTracker.logEvent(MyApplication.instance, "card_unclaim_button_click")
                        }
                    }
                }
            }
        })
        // Before the posted sizing has run for this position, nothing is stored and the cell keeps
        // its layout size.
        val itemSize = LAYOUT_PARAM_ARRAY[holder.layoutPosition]
        if (itemSize != null)
            setViewSize(conss, itemSize.getItemWidth(), itemSize.getItemHeight())
    }

    /**
     * Each setter returns the adapter so the calls can be chained.
     */
    fun setCallback(callBack: CardCallback?): VipCardMallContentBuyAdapter {
        this.callBack = callBack
        return this
    }

    fun setCardType(cardType: Int?): VipCardMallContentBuyAdapter {
        this.cardType = cardType
        return this
    }

    fun setCountDownTask(mCountDownTask: CountDownManager): VipCardMallContentBuyAdapter {
        this.mCountDownTask = mCountDownTask
        return this
    }

    /**
     * Must be called before view holders are created, or their cells are never resized.
     */
    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    /**
     * Being in the companion, the map is shared by every instance and keyed only by position.
     */
    companion object {
        // Item sizes measured per layout position
        val LAYOUT_PARAM_ARRAY = HashMap<Int, ItemSize>()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val viewHolder = super.onCreateViewHolder(parent, viewType) as CommonViewHolder
        val recyclerView = this.recyclerView
        if (recyclerView != null) {
            // Posting defers sizing until the RecyclerView has been measured, so its width is
            // known instead of possibly 0.
            recyclerView.post { applyItemSize(viewHolder, recyclerView) }
        }
        return viewHolder
    }
}
