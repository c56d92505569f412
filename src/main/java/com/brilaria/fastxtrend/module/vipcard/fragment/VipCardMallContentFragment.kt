/*
 * Shows the VIP card purchase options for one card type, which arrives in the fragment arguments.
 * onCreateView reads the arguments, builds a non-scrolling list and its adapter, and observes the
 * view model's buy-tab LiveData; onResume then requests data, and the observer replaces the
 * adapter's items. The adapter calls back through its Listener interface to fill or hide the buy
 * bar, to start a purchase, or to ask for a reload. Tapping the buy text sends the config last
 * stored by showCardInfo back into the adapter's buyCard, together with payViewType.
 */
package com.brilaria.fastxtrend.module.vipcard.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.common.lib.language.AppTextView
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.jjshome.mobile.datastatistics.ClickTracker
import com.brilaria.fastxtrend.app.AppSettings
import com.brilaria.fastxtrend.app.MyApplication
import com.brilaria.fastxtrend.base.BaseFragment
import com.brilaria.fastxtrend.module.vipcard.adapter.VipCardContentAdapter
import com.brilaria.fastxtrend.module.vipcard.dialog.RewardSuccessDialog
import com.brilaria.fastxtrend.module.vipcard.entity.CardConfigInfo
import com.brilaria.fastxtrend.module.vipcard.entity.CardPageInfo
import com.brilaria.fastxtrend.module.vipcard.entity.ClaimInfo
import com.brilaria.fastxtrend.module.vipcard.vm.VipCardViewModel
import com.brilaria.fastxtrend.net.http.HttpResult
import com.brilaria.fastxtrend.tools.AnalyticsTracker
import com.brilaria.fastxtrend.tools.DecimalUtils
import com.brilaria.fastxtrend.tools.ListUtils
import com.brilaria.fastxtrend.tools.NumberUtils
import com.brilaria.fastxtrend.tools.StringUtils2
import com.brilaria.fastxtrend.tools.UiThreadUtil
import com.brilaria.flashtrade.R

/**
 * Acts as the adapter's Listener for its callbacks and as the click handler for the buy text view.
 */
class VipCardMallContentFragment : BaseFragment(), VipCardContentAdapter.Listener, View.OnClickListener {
    lateinit var rootView : View
    lateinit var card_list_recycler : RecyclerView
    lateinit var rlt_buy : RelativeLayout
    lateinit var finger_click_animation : LottieAnimationView
    lateinit var tv_bug : AppTextView
    lateinit var rlt_countdown_cheap : RelativeLayout
    lateinit var tv_countdown_cheap : TextView

    private lateinit var mallContentAdapter : VipCardContentAdapter
    private lateinit var currencySymbol: String
    private lateinit var vipCardVM : VipCardViewModel
    private var cardType: CardPageInfo.CardTypeItem? =null
    private var showEmailTag = 0
    private var payViewType = 0

    /**
     * Stays null until the adapter calls showCardInfo, and a tap on the buy text does nothing
     * until then.
     */
    private var cardMallContentObj: CardConfigInfo? =null

    /**
     * Must run before initView, because payViewType and cardType are handed to the adapter there.
     * If there are no arguments, cardType stays null and every load request is skipped.
     */
    private fun initArguments() {
        arguments?.let {
            val cardTypeSer = it.getSerializable(CARD_TYPE_ARGS_KEY)
            showEmailTag = it.getInt(ADD_EMAIL_TAG_KEY)
            if (cardTypeSer is CardPageInfo.CardTypeItem) {
                cardType = cardTypeSer
            }
            payViewType = it.getInt(PAY_VIEW_TYPE_KEY)
        }

        currencySymbol = AppSettings.getInstance().getCurrentCurrencySymbol()

        // Scoped to this fragment, so each instance has its own view model and LiveData.
        vipCardVM = ViewModelProviders.of(this).get(VipCardViewModel::class.java)
    }
    /**
     * Bound to viewLifecycleOwner, so updates stop when the view is destroyed. Loading is hidden
     * on every result, but a failed or empty result keeps the rows already shown.
     */
    private fun observeData() {
        vipCardVM.getBuyTabByTypeLive().observe(viewLifecycleOwner){
            hideLoading()
            if (it.isSuccess && ListUtils.isNotEmpty(it.data)) {
                mallContentAdapter.items.clear()
                mallContentAdapter.items.addAll(it.data)
                refreshList(card_list_recycler)
            }
        }
    }

    private fun bindListeners() {
        mallContentAdapter.setListener(this)
        tv_bug.setOnClickListener(this)
    }

    @SuppressLint("WrongConstant")
    private fun initView() {
        card_list_recycler = rootView.findViewById(R.id.card_list_recycler)
        rlt_buy = rootView.findViewById<RelativeLayout>(R.id.rlt_buy)
        finger_click_animation = rootView.findViewById(R.id.finger_click_animation)
        tv_bug = rootView.findViewById(R.id.tv_bug)
        rlt_countdown_cheap = rootView.findViewById(R.id.rlt_countdown_cheap)
        tv_countdown_cheap = rootView.findViewById(R.id.tv_countdown_cheap)

        // Vertical scrolling is turned off, so the list never scrolls on its own and all rows are
        // laid out inside its bounds.
        val layoutManager = object : LinearLayoutManager(requireActivity()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        layoutManager.orientation = RecyclerView.VERTICAL
        card_list_recycler.setHasFixedSize(true)
        card_list_recycler.setLayoutManager(layoutManager)
        mallContentAdapter = VipCardContentAdapter(requireActivity(), ArrayList())
        mallContentAdapter.setPayViewType(payViewType)
        this.cardType?.let { mallContentAdapter.setCardType(it) }
        mallContentAdapter.setListener(this)
        card_list_recycler.setAdapter(mallContentAdapter)
    }

    fun loadCardType() {
        cardType?.let { vipCardVM.loadBuyTabByType(it.cardType) }
    }

    /**
     * Calling notifyDataSetChanged while the RecyclerView is computing a layout throws
     * IllegalStateException, so in that case the call is posted to run after the current pass.
     */
    fun refreshList(recyclerView: RecyclerView?) {
        if (recyclerView != null) {
            if (recyclerView.isComputingLayout) {
                recyclerView.post {
                    mallContentAdapter.notifyDataSetChanged()
                }
            } else {
                mallContentAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Builds the buy label as the formatted s6_169 text followed by "(" + s6_170 + symbol +
     * eqPrice + ")". For example, with "$" and an eqPrice of 19.99 the suffix ends in "$19.99)".
     * The size span runs from the first "(" to the end, which draws the bracketed part at 12sp.
     */
    override fun showCardInfo(cardType: CardPageInfo.CardTypeItem, data: CardConfigInfo) {
        rlt_buy.visibility = View.VISIBLE
        this.cardMallContentObj = data
        val content_title = StringBuilder()
        content_title.append(getString(
            R.string.s6_169,
            currencySymbol,
            data.buyAmount)
        )
        content_title.append("(").append(getString(R.string.s6_170))
        content_title.append(currencySymbol).append(data.eqPrice)
        content_title.append(")")
        val spanContent = SpannableStringBuilder(content_title.toString())
        spanContent.setSpan(AbsoluteSizeSpan(ScreenUtil.sp2px(12f), false),content_title.indexOf("("), content_title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // strike through the original price inside the parentheses
        spanContent.setSpan(StrikethroughSpan(),content_title.lastIndexOf(currencySymbol), content_title.length -1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Types 1 and 11 get the weekly background and type 2 the monthly one. Any other type
        // leaves the label text, background and finger animation as they were, even though the buy
        // bar was just made visible.
        if (cardType.cardType == 1) {
            tv_bug.setBackgroundResource(R.mipmap.bg_weekly_card_bug)
            tv_bug.setText(spanContent)
            finger_click_animation.visibility = View.VISIBLE
        } else if (cardType.cardType == 11) {
            tv_bug.setBackgroundResource(R.mipmap.bg_weekly_card_bug)
            tv_bug.setText(spanContent)
            finger_click_animation.visibility = View.VISIBLE
        } else if (cardType.cardType == 2) {
            tv_bug.setBackgroundResource(R.mipmap.bg_monthly_card_bug)
            tv_bug.setText(spanContent)
            finger_click_animation.visibility = View.VISIBLE
        }

        // A missing or unparsable amount falls back to 0.0 and keeps the countdown row hidden. The
        // row is reset to GONE first so that a discount from an earlier card does not linger.
        val discountAmount = NumberUtils.parseDouble(data.discountAmount,0.0)
        rlt_countdown_cheap.visibility = View.GONE
        if (discountAmount > 0) {
            rlt_countdown_cheap.visibility = View.VISIBLE
            tv_countdown_cheap.text = getString(R.string.s6_312, StringUtils2.nullToEmpty(currencySymbol)+DecimalUtils.formatPlain(discountAmount))
        }

    }

    /**
     * Claims the config by id with the fixed argument "1". The result is handled on the UI thread
     * and only while the fragment is visible. On success a reward dialog opens and the list
     * reloads, and the observer hides the loading indicator when the reload answers. On failure,
     * loading is hidden here and the error text is shown as a toast.
     */
    override fun buyCard(configModel: CardConfigInfo.CardRecordConfig) {
        showLoading()
        vipCardVM.receiveCard(configModel.id, "1", Handler.Callback { msg ->
            UiThreadUtil.runOnUiThread {
                val obj = msg.obj
                if (obj is HttpResult<*> && isVisible) {
                    // Type arguments are erased at runtime, so only the HttpResult check is real
                    // and data is assumed to be a ClaimInfo.
                    val temps = obj as HttpResult<ClaimInfo>
                    if (temps.isSuccess && temps.data != null) {
                        val rewardDialog = RewardSuccessDialog(requireActivity(), temps.data)
                        rewardDialog.show()
                        cardType?.let { vipCardVM.loadBuyTabByType(it.cardType) }
                    } else {
                        hideLoading()
                        showToast(StringUtils2.nullToEmpty(temps.errorInfo))
                    }
                }
            }
            // Returning false reports to the caller that this callback did not handle the message.
            false
        })
    }

    override fun reloadCardType() {
        cardType?.let { vipCardVM.loadBuyTabByType(it.cardType) }
    }

    /**
     * Every click is tracked. A purchase starts only for tv_bug, and only once a config has been
     * stored.
     */
    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        val cardMallContent: CardConfigInfo? = cardMallContentObj
        if (v != null && v.id == R.id.tv_bug) {
            if (cardMallContent != null) {
                mallContentAdapter.buyCard(cardMallContent, payViewType)
                AnalyticsTracker.logEvent(MyApplication.instance, "store_tab_buy_click")
            }
        }
    }

    /**
     * The order matters: arguments are read before the views are built, and the adapter must exist
     * before observeData and bindListeners touch the lateinit mallContentAdapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        rootView = inflater.inflate(R.layout.frag_vip_card_mall_content, container, false)
        initArguments()
        initView()
        observeData()
        bindListeners()
        return rootView
    }

    /**
     * Reloads the card list each time the fragment resumes, so it refreshes whenever the user
     * returns to this screen.
     */
    override fun onResume() {
        super.onResume()
        loadCardType()
    }

    override fun hideBuyLayout() {
        rlt_buy.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Argument keys that the creator of this fragment puts into its bundle and that initArguments
     * reads back.
     */
    companion object {
        const val CARD_TYPE_ARGS_KEY = "card_type_args_key"
        const val ADD_EMAIL_TAG_KEY = "add_email_tag_key"
        const val PAY_VIEW_TYPE_KEY = "pay_view_type_key"
    }

}
