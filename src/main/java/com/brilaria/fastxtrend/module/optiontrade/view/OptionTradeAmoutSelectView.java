/*
 * A drop-down list of trade amounts in which each tap passes a chain of checks before it reaches
 * the listener. setAmountListAndSelectIndex stores the user type, rule flag, coupon flag and
 * available amount that the tap handler reads later. It also works out the first amount above the
 * balance, passes everything to AmountAdapter and aligns the arrow with the anchor view from
 * setSplitAnchorView. A tap can be dropped, turned into an AmountUserTypeEvent, or sent to
 * OptionTradeMainAct.placeOrder instead of the listener.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.adapter.AmountAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionTradeConfig;
import com.brilaria.fastxtrend.module.optiontrade.event.AmountUserTypeEvent;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OptionTradeAmoutSelectView extends LinearLayout {

    ImageView arrowImage;
    RecyclerView amountRecycler;
    AmountAdapter adapter;
    AmountItemClickListener itemClickListener;

    View splitAnchorView;
    /**
     * The cut-off and the four fields below it are set together by setAmountListAndSelectIndex.
     * Their defaults (-1, false, false, 0, 0) pass every check, so before the first call each tap
     * reaches the listener.
     */
    int disabledFromIndex = -1;
    boolean newOpenRule;
    boolean checkCoupon;
    double maxAvailableAmount;
    int currentUserType;

    public OptionTradeAmoutSelectView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_optiontrade_selectamout, this);
        amountRecycler = findViewById(R.id.recycler_amount);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        amountRecycler.setLayoutManager(manager);
        adapter = new AmountAdapter(getContext());
        amountRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object data, View view, int position) {
                if (disabledFromIndex != -1 && position >= disabledFromIndex) {
                    return;
                }
                // These are the coupon amounts given to the adapter through setEwalletAmounts in
                // setAmountListAndSelectIndex.
                List<String> ewalletAmounts = adapter.getEwalletAmounts();
                // The restriction applies only when coupons are on and the coupon list is not
                // empty. Row data is cast to String, so the rows must hold strings.
                if (checkCoupon && ewalletAmounts != null && ewalletAmounts.size() > 0 && !ewalletAmounts.contains((String) data)) {
                    return;//选券时只有券可用的额度可选
                }
                //非类型2用户且可用额度不足时发出提示事件
                if (currentUserType != 2 && maxAvailableAmount > 0 && maxAvailableAmount < DecimalUtils.parseAmount((String) data)) {
                    // The log name depends on the flags; with the new rule off, the event is still
                    // posted but nothing is logged.
                    if (newOpenRule && checkCoupon) {
                        AnalyticsTracker.logEvent(getContext(), "qk_credit_lock_click");
                    } else if (newOpenRule) {
                        AnalyticsTracker.logEvent(getContext(), "qk_real_lock_click");
                    }
                    EventBus.getDefault().post(new AmountUserTypeEvent((String) data, currentUserType));
                    return;
                }

                // 选择超过平台币余额的额度，交由主页面处理
                if (newOpenRule && getContext() instanceof OptionTradeMainAct) {
                    OptionTradeMainAct mainAct = (OptionTradeMainAct) getContext();
                    // Example: with coupons on, balanceType9 at "30" and a tap on "50", the
                    // activity's placeOrder(true, "50") runs and the listener is not called.
                    if (checkCoupon && DecimalUtils.parseAmount((String) data) > DecimalUtils.parseAmount(mainAct.balanceType9)) {
                        mainAct.placeOrder(checkCoupon, (String) data);
                        return;
                    }
                }

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(data, view, position);
                }
            }
        });
        arrowImage = findViewById(R.id.img_selectamount_rightarrow);
    }

    public interface AmountItemClickListener {
        void onItemClick(Object data, View view, int position);
    }

    public void setAmountListAndSelectIndex(int userType, boolean newOpenRule, List<String> amountList, double totalAvailableBalance,
                                            int selectIndex, OptionTradeConfig optionTradeUserSimulationObj,
                                            List<String> enableCouponAmounts, boolean disableABalanceGT, boolean enableCoupon) {
        // Reset so a previous list's cut-off is not kept when no new one is found.
        disabledFromIndex = -1;
        // 超过可用余额的额度从该位置起不能选择
        if (optionTradeUserSimulationObj != null && disableABalanceGT) {
            for (String item : amountList) {
                // Same rule as the leverage list: every amount and the balance must parse as
                // doubles, and the first entry above the balance becomes the cut-off.
                if (Double.parseDouble(item) > Double.parseDouble(optionTradeUserSimulationObj.getBalance())) {
                    disabledFromIndex = amountList.indexOf(item);
                    break;
                }
            }
        }

        this.newOpenRule = newOpenRule;//区分交易开仓新老逻辑
        this.checkCoupon = enableCoupon;//明确是否选择券
        this.maxAvailableAmount = totalAvailableBalance;//储存最大可用额度
        this.currentUserType = userType;
        // Coupon amounts are handed over before setData, so the adapter already has them when it
        // binds the new list.
        adapter.setEwalletAmounts(enableCouponAmounts, enableCoupon);//券可以用的额度，与货币额度列表对比显示是否可以选择
        adapter.setData(amountList, selectIndex, disabledFromIndex, userType, newOpenRule, totalAvailableBalance);
        adapter.notifyDataSetChanged();
        amountRecycler.smoothScrollToPosition(selectIndex);
        int[] anchorListLocation = new int[2];
        // splitAnchorView must have been set through setSplitAnchorView and laid out, or this line
        // throws or reads a zero position.
        splitAnchorView.getLocationOnScreen(anchorListLocation);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) arrowImage.getLayoutParams();
        // The arrow's top margin is the anchor's screen y minus 84dp converted to pixels, as in
        // the leverage list.
        layoutParams.topMargin = anchorListLocation[1] - ListUtils.dip2px(getContext(), 84.0F);
    }

    public OptionTradeAmoutSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OptionTradeAmoutSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnItemClick(AmountItemClickListener amountItemClickListener) {
        itemClickListener = amountItemClickListener;
    }

    public void setSplitAnchorView(View splitAnchorView) {
        this.splitAnchorView = splitAnchorView;
    }
}
