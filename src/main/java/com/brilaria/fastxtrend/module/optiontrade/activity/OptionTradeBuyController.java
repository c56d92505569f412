/*
 * Binds the option-trade screen's card area to two view models. It fills one horizontal list with
 * at most one buy prompt and another with activity cards, toggles the surrounding layouts, and
 * reacts to card clicks, buy taps and purchase results. The constructor must run initViews before
 * observeViewModels, because every observer and the first reloadCardList call use the views and
 * adapters found there. State is shared with OptionTradeMainAct through its public fields
 * (tradeProduct, accountInfo, isTipVisible, isRealAccount, fundNotice). It is also shared with the
 * CardBuyRefreshUtil singleton, which this object registers with and which drives the hot-count
 * banner.
 */
package com.brilaria.fastxtrend.module.optiontrade.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.PreferenceUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.entity.TradingAccountInfo;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.optiontrade.adapter.ActivityCardAdapter;
import com.brilaria.fastxtrend.module.optiontrade.adapter.CardBuyTipAdapter;
import com.brilaria.fastxtrend.module.optiontrade.dialog.SwitchTradeBreedDialog;
import com.brilaria.fastxtrend.module.optiontrade.entity.AnimationFlags;
import com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.CountModel;
import com.brilaria.fastxtrend.module.optiontrade.event.CardTypeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeDataEvent;
import com.brilaria.fastxtrend.module.optiontrade.fragment.LeverageTradeFragment;
import com.brilaria.fastxtrend.module.optiontrade.utils.GuideHelper;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeTracker;
import com.brilaria.fastxtrend.module.optiontrade.vm.OptionCardViewModel;
import com.brilaria.fastxtrend.module.vipcard.activity.VipCardActivity;
import com.brilaria.fastxtrend.module.vipcard.utils.CardBuyRefreshUtil;
import com.brilaria.fastxtrend.module.vipcard.vm.VipCardViewModel;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.textview.NumberDanceTextView;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OptionTradeBuyController implements View.OnClickListener, CardBuyTipAdapter.BuyCallBack, ActivityCardAdapter.CardClickListener, CardBuyRefreshUtil.RefreshCallback {
    public static AnimationFlags sCurrentCard;

    private OptionTradeMainAct activity;
    private OptionCardViewModel viewModel;
    private VipCardViewModel vipCardViewModel;
    private RecyclerView buyListView;
    private RecyclerView waitBuyListView;
    private CardBuyTipAdapter buyAdapter;
    private ActivityCardAdapter waitBuyAdapter;
    /**
     * Last payload from the option-tip observer. It is null until the first response and again
     * after a response without data; onCardClick and setBuyLayoutHidden read it.
     */
    public BuyCardInfo cardInfo;
    public BuyCardInfo.BuyTipInfo selectedBuyTip;
    /**
     * Activity card chosen in onCardClick; submitPendingBuy reads it and does nothing while it is
     * null.
     */
    private BuyCardInfo.ActivityCardInfo selectedTradeTip;
    private String lastSellPrice;
    private TextView buyPriceView, sellPriceView;
    private View rootView, childRootView;
    private LinearLayout chartContainer;
    private RelativeLayout guideLayout;
    private LinearLayout buyLayout;
    private RelativeLayout hotLayout;
    private NumberDanceTextView buyCountView;
    private LinearLayout tradeLayout;
    private RadioButton homeTabButton, activityTabButton;
    private String selectedCardType = BuyCardInfo.CARD_TYPE_1;
    private boolean firstShow = true;

    /**
     * Last known buyer count, loaded from the "key_user_card_buy_count" preference in initViews
     * and used as the start value of the count animation in onCountChanged.
     */
    private int buyCount = 0;

    /**
     * Shows the weekly or monthly tag icon for CARD_TYPE_1 or CARD_TYPE_2. Any other value,
     * including null, hides the view and clears its background to transparent; a null view is
     * ignored.
     */
    public static void applyCardTypeTag(ImageView tagView, String cardType) {
        if (tagView == null) {
            return;
        }
        if (BuyCardInfo.CARD_TYPE_1.equals(cardType)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setBackgroundResource(R.mipmap.icon_week_invest_tag);
        } else if (BuyCardInfo.CARD_TYPE_2.equals(cardType)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setBackgroundResource(R.mipmap.icon_month_invest_tag_24_24);
        } else {
            tagView.setVisibility(View.GONE);
            tagView.setBackgroundResource(R.color.transparent);
        }
    }

    public OptionTradeBuyController(OptionTradeMainAct activity) {
        this.activity = activity;
        initViews();
        observeViewModels();
        initDefaults();
    }

    private void initDefaults() {
    }

    private void observeViewModels() {
        // Both view models are scoped to the activity, so other components of the same screen get
        // the same instances; all observers are registered before the tip request at the end.
        viewModel = ViewModelProviders.of(activity).get(OptionCardViewModel.class);
        vipCardViewModel = ViewModelProviders.of(activity).get(VipCardViewModel.class);
        viewModel.getOptionTipInfo().observe(activity, response -> {
            // Every response starts by hiding the three sections and stopping the count refresh,
            // so a section reappears only when this response has content for it.
            hotLayout.setVisibility(View.GONE);
            buyLayout.setVisibility(View.GONE);
            tradeLayout.setVisibility(View.GONE);
            CardBuyRefreshUtil.getInstance().stop();
            cardInfo = response.getData();
            // The event is posted before the success check, so subscribers also receive it on
            // failure, with a possibly null payload.
            EventBus.getDefault().post(new TradeDataEvent(cardInfo));
            if (!response.isSuccess() || cardInfo == null) {
                activity.isTipVisible = false;
                activity.isRealAccount = false;
                return;
            }
            activity.fundNotice = response.getData();
            activity.isTipVisible = cardInfo.isCanBuyCard();
            activity.isRealAccount = cardInfo.isTomorrowReceive();
            activity.refreshView();
            // setSymbol returns the adapter, so the old items are cleared in the same chain; the
            // trade section stays hidden when the response has no activity cards.
            waitBuyAdapter.setSymbol(cardInfo.getSymbol()).getItems().clear();
            if (ListUtils.isNotEmpty(cardInfo.getTradeTipModels())) {
                waitBuyAdapter.getItems().addAll(cardInfo.getTradeTipModels());
                tradeLayout.setVisibility(View.VISIBLE);
            }
            waitBuyAdapter.notifyDataSetChanged();
            if (cardInfo.getBuyTipModel() != null) {
                buyLayout.setVisibility(View.VISIBLE);
                buyAdapter.getTipModels().clear();
                buyAdapter.setSymbol(cardInfo.getSymbol());
                // The single buy tip is wrapped in a list so it can pass through filterTips,
                // leaving the adapter with zero or one item.
                ArrayList<BuyCardInfo.BuyTipInfo> newlist = new ArrayList<>();
                newlist.add(cardInfo.getBuyTipModel());
                buyAdapter.getTipModels().addAll(buyAdapter.filterTips(newlist));
                buyAdapter.notifyDataSetChanged();
                // Only a status of "1" restarts the refresh singleton stopped above, which then
                // feeds onCountChanged; otherwise the hot banner stays hidden.
                if ("1".equals(cardInfo.getLittleFlameStatus())) {
                    CardBuyRefreshUtil.getInstance().start();
                } else {
                    hotLayout.setVisibility(View.GONE);
                }
                if (BuyCardInfo.CARD_TYPE_1.equals(cardInfo.getBuyTipModel().getCardType())) {
                    OptionTradeTracker.trackWcardBuyRemindShow();
                } else if (BuyCardInfo.CARD_TYPE_2.equals(cardInfo.getBuyTipModel().getCardType())) {
                    OptionTradeTracker.trackMcardBuyRemindShow();
                }
            } else if(cardInfo.getBuyTipModel() == null) {
                // INVISIBLE rather than GONE keeps the buy section's space in the layout.
                buyLayout.setVisibility(View.INVISIBLE);
                buyAdapter.getTipModels().clear();
                buyAdapter.notifyDataSetChanged();
                hotLayout.setVisibility(View.GONE);

            }
        });
        // Product list for the normal card path from onCardClick. The switch dialog opens only
        // when the list is non-empty, and it receives the current product name, or an empty string
        // when no product is selected.
        viewModel.getCardProducts().observe(activity, response -> {
            activity.dismissLoadingDialog();
            if (response.isSuccess() && response.getData() != null && ListUtils.isNotEmpty(response.getData().getProductModels())) {
                new SwitchTradeBreedDialog(activity, response.getData().getProductModels(), activity.tradeProduct == null ? "" : activity.tradeProduct.getName()).show();
            }
        });

        // Reply to submitPendingBuy. Status 0 shows a loading dialog and starts a new tip fetch
        // with OptionCardViewModel.selectedType; any other status opens the switch dialog with the
        // returned products; a failed call shows the error text.
        viewModel.getCardProductsAlt().observe(activity, response -> {
            activity.dismissLoadingDialog();
            if (response.isSuccess() && response.getData() != null) {
                if (response.getData().getStatus() == 0) {
                    activity.showLoadingDialogDefault();
                    viewModel.fetchOptionTip(OptionCardViewModel.selectedType);
                } else {
                    new SwitchTradeBreedDialog(activity, response.getData().getProductModels(), activity.tradeProduct == null ? "" : activity.tradeProduct.getName()).show();

                }
            } else {
                activity.showToast(StringUtils2.toDisplayText(response.getErrorInfo()));
            }
        });
        viewModel.getPrimaryTipInfo().observe(activity, response -> {
            activity.dismissLoadingDialog();
            if (!response.isSuccess() || response.getData() == null) {
                activity.showToast(StringUtils2.toDisplayText(response.getErrorInfo()));
            }
        });
        // Purchase result. Success shows a toast, posts an enabled CardTypeEvent and opens the VIP
        // card screen on the to-be-used tab. Error 10107 opens the mobile-binding screen, and
        // 10108 opens password creation with the stored phone data, or does nothing when no user
        // is stored. Other errors show the raw error text.
        vipCardViewModel.getBuyResultLive().observe(activity, response -> {
            if (response.isSuccess()) {
                activity.showToast(activity.getString(R.string.s6_162));
                EventBus.getDefault().post(new CardTypeEvent().setEnable(true));
                VipCardActivity.startByTab(activity, "TAB_TAG_TO_BE_USED");
            } else if ("10107".equals(response.getErrorCode())) {
                BindMobileAct.start(activity);
            } else if ("10108".equals(response.getErrorCode())) {
                UserInfo userInfo = UserInfoDao.getInstance().getUser();
                if (userInfo != null) {
                    CreatePwdAct.startFromBind(activity, userInfo.getTelCode(), userInfo.getMobileNum(), true);
                }
            } else {
                activity.showToast(response.getErrorInfo());
            }
        });
        reloadCardList();
    }

    /**
     * Looks up every view by id on the activity, so the activity layout must already be set. Both
     * lists scroll horizontally and their adapters start empty.
     */
    private void initViews() {
        rootView = activity.findViewById(R.id.root_view);
        buyListView = activity.findViewById(R.id.recycler_trade_buy_list);
        waitBuyListView = activity.findViewById(R.id.recycler_trade_wait_buy_list);
        buyPriceView = activity.findViewById(R.id.tv_activity_buy_price);
        sellPriceView = activity.findViewById(R.id.tv_activity_sell_price);
        chartContainer = activity.findViewById(R.id.frag_chart_container);
        guideLayout = activity.findViewById(R.id.rel_optiontrade_guide);
        buyLayout = activity.findViewById(R.id.ll_activity_buy);
        hotLayout = activity.findViewById(R.id.rlt_activity_hot);
        buyCountView = activity.findViewById(R.id.tv_activity_buy_count);
        tradeLayout = activity.findViewById(R.id.ll_activity_trade);
        homeTabButton = activity.findViewById(R.id.optiontrade_tab_home);
        activityTabButton = activity.findViewById(R.id.rb_tab_activity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        buyListView.setLayoutManager(linearLayoutManager);
        buyAdapter = new CardBuyTipAdapter(activity, new ArrayList<>());
        buyListView.setAdapter(buyAdapter);
        buyAdapter.setBuyCallBack(this);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        waitBuyListView.setLayoutManager(linearLayoutManager2);
        waitBuyAdapter = new ActivityCardAdapter(activity, new ArrayList<>());
        waitBuyListView.setAdapter(waitBuyAdapter);
        waitBuyAdapter.setCardClickListener(this);
        buyCount = PreferenceUtils.getInt(activity, "key_user_card_buy_count");
        // Registers for the refresh singleton's callbacks; attachCardListener removes this
        // registration.
        CardBuyRefreshUtil.getInstance().addCallback(this);
    }

    /**
     * Requests the alternative product list for the selected activity card and the current
     * contract; nothing happens unless both are present.
     */
    public void submitPendingBuy() {
        if (selectedTradeTip != null && activity.tradeProduct != null) {
            activity.showLoadingDialogDefault();
            viewModel.fetchCardProductsAlt(selectedTradeTip.getActivityCardId(), activity.tradeProduct.getContract());
        }
    }

    /**
     * Unregisters this object from the refresh singleton and stops it, so no count callbacks
     * arrive here afterwards.
     */
    public void attachCardListener() {
        CardBuyRefreshUtil.getInstance().removeCallback(this);
        CardBuyRefreshUtil.getInstance().stop();
    }

    /**
     * Caches a non-empty price and writes the same value to both the buy and sell labels inside
     * childRootView. While childRootView is null only the cache changes; empty or null input is
     * ignored.
     */
    public void updateSellPrice(String newPrice) {
        if (StringUtils2.isNotEmpty(newPrice)) {
            lastSellPrice = newPrice;
            if (childRootView != null) {
                TextView sellView = childRootView.findViewById(R.id.tv_activity_sell_price);
                TextView buyView = childRootView.findViewById(R.id.tv_activity_buy_price);
                if (buyView != null && sellView != null) {
                    sellView.setText(newPrice);
                    buyView.setText(newPrice);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        com.jjshome.mobile.datastatistics.ClickTracker.trackClick(view);
    }

    @Override
    public void onBuy(BuyCardInfo.BuyTipInfo buyTipModels) {
        // A toast blocks buying when the account's card flag equals
        // TradingAccountInfo.stateOneAlt.
        if (activity.accountInfo != null && activity.accountInfo.getCardOff() == TradingAccountInfo.stateOneAlt) {
            activity.showToast(activity.getString(R.string.s6_315));
            return;
        }

        // The source tag passed to the VIP card screen depends on whether getMore is 1.
        if (buyTipModels.getMore() == 1) {
            VipCardActivity.startByTabWithSource(activity, "", "buy_card_multiple_card");
        } else {
            VipCardActivity.startByTabWithSource(activity, "", "buy_card_single_card");
        }
    }

    @Override
    public void onGuideDismissed(BuyCardInfo.BuyTipInfo buyTip) {
        // Once the buy-tip guide is closed, the guide moves on to the activity tab button.
        new GuideHelper().showGuide(activityTabButton);
    }

    @Override
    public void onCardRemoved() {
        // Hides the hot banner here and, when the leverage tab is checked and its fragment is
        // showing, the fragment's copy too.
        hotLayout.setVisibility(View.GONE);
        if (activity.leverageTabRadio.isChecked()) {
            Fragment childFragment = activity.getSupportFragmentManager().findFragmentById(R.id.line_child_content);
            if (childFragment instanceof LeverageTradeFragment) {
                LeverageTradeFragment leverageFragment = (LeverageTradeFragment) childFragment;
                leverageFragment.activityHotView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCardClick(BuyCardInfo.ActivityCardInfo tradeTipModels) {
        // Records the card for submitPendingBuy and hands it to the activity. With a tradable
        // product, the normal product list loads only once tip data has arrived; in every case the
        // guide animation stops.
        selectedTradeTip = tradeTipModels;
        activity.useCard(tradeTipModels);
        if (activity.tradeProduct == null || "2".equals(activity.tradeProduct.getIsClosed()) || 1 == activity.tradeProduct.getIsStop()) {
            submitPendingBuy(); // 品种为空、休市或停止交易时走 submitPendingBuy
        } else if (activity.tradeProduct != null && cardInfo != null && tradeTipModels != null) {
            activity.showLoadingDialogDefault();
            viewModel.fetchCardProducts(tradeTipModels.getActivityCardId(), activity.tradeProduct.getContract());
        }
        stopGuideAnimation();
    }

    @Override
    public void onCountChanged(CountModel buyCountObj) {
        // Each refresh first hides both banners. It then shows nothing when there is no count, no
        // banner view or no buy tip.
        hotLayout.setVisibility(View.GONE);
        if (activity.leverageTabRadio.isChecked()) {
            Fragment childFragment = activity.getSupportFragmentManager().findFragmentById(R.id.line_child_content);
            if (childFragment instanceof LeverageTradeFragment) {
                LeverageTradeFragment leverageFragment = (LeverageTradeFragment) childFragment;
                leverageFragment.activityHotView.setVisibility(View.GONE);
            }
        }
        if (buyCountObj == null || hotLayout == null || ListUtils.isEmpty(buyAdapter.getTipModels())) {
            return;
        }
        // On the first call a positive stored count wins, otherwise the new count is stored in
        // buyCount. For example, stored 0 and new count 12 shows 12, while stored 8 shows 8; the
        // tag keeps the new count (12) and the banner hides after 5 seconds.
        if (firstShow) {
            firstShow = false;
            hotLayout.setVisibility(View.VISIBLE);
            buyCountView.setText(activity.getString(R.string.s6_130, String.valueOf((buyCount = (buyCount > 0 ? buyCount : buyCountObj.getCount())))));
            buyCountView.setTag(String.valueOf(buyCountObj.getCount()));
            hotLayout.postDelayed(() -> {
                hotLayout.setVisibility(View.GONE);
            }, 5000);
        } else {
            // Later calls animate only while the buy list is visible and the new count differs
            // from both the tag and buyCount. For example, tag "12", buyCount 12 and new count 15
            // animate from 12 to 15 over 1000 ms and save 15. buyCount is not reassigned here, so
            // each animation starts from it.
            if (buyListView.getVisibility() == View.VISIBLE) {
                if (buyCountView.getTag() != null
                        && (NumberUtils.toInt(buyCountView.getTag(), 0) == buyCountObj.getCount() || buyCount == buyCountObj.getCount())) {
                    return;
                }
                hotLayout.setVisibility(View.VISIBLE);
                buyCountView.setNumberText(String.valueOf(buyCountObj.getCount()), 1000, true, String.valueOf(buyCount), 0, "", R.string.s6_130);
                buyCountView.setTag(String.valueOf(buyCountObj.getCount()));
                hotLayout.postDelayed(() -> {
                    hotLayout.setVisibility(View.GONE);
                }, 5000);

                // The leverage fragment's banner mirrors the same animation and the same 5-second
                // hide.
                if (activity.leverageTabRadio.isChecked()) {
                    Fragment childFragment = activity.getSupportFragmentManager().findFragmentById(R.id.line_child_content);
                    if (childFragment instanceof LeverageTradeFragment) {
                        LeverageTradeFragment leverageFragment = (LeverageTradeFragment) childFragment;
                        leverageFragment.activityHotView.setVisibility(View.VISIBLE);
                        leverageFragment.activityBuyCountText.setNumberText(String.valueOf(buyCountObj.getCount()), 1000, true, String.valueOf(buyCount), 0, "", R.string.s6_130);
                        leverageFragment.activityBuyCountText.setTag(String.valueOf(buyCountObj.getCount()));
                        leverageFragment.activityHotView.postDelayed(() -> {
                            leverageFragment.activityHotView.setVisibility(View.GONE);
                        }, 5000);
                    }
                }

                // Saved so that the next controller instance reads this count in initViews.
                PreferenceUtils.putInt(activity, "key_user_card_buy_count", buyCountObj.getCount());
            }
        }
    }

    /**
     * Cancels both finger-tap Lottie animations in the guide layout, skipping any that are not
     * found.
     */
    public void stopGuideAnimation() {
        if (guideLayout != null) {
            LottieAnimationView fingerView = guideLayout.findViewById(R.id.finger_click_animation);
            LottieAnimationView fingerView2 = guideLayout.findViewById(R.id.finger_click_animation_2);
            if (fingerView != null) {
                fingerView.cancelAnimation();
            }
            if (fingerView2 != null) {
                fingerView2.cancelAnimation();
            }
        }
    }

    /**
     * Hiding always uses INVISIBLE. Showing succeeds only when a buy tip exists; otherwise the
     * layout also stays INVISIBLE.
     */
    public void setBuyLayoutHidden(boolean hide) {
        if (hide) {
            buyLayout.setVisibility(View.INVISIBLE);
        } else if (cardInfo != null && cardInfo.getBuyTipModel() != null) {
            buyLayout.setVisibility(View.VISIBLE);
        } else {
            buyLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requests tip data with type -1. The call is skipped when made before observeViewModels has
     * set the view model.
     */
    public void reloadCardList() {
        if (viewModel != null) {
            viewModel.fetchOptionTip(-1);
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public OptionTradeBuyController setSelectCardType(String cardType) {
        selectedCardType = cardType;
        return this;
    }

    public BuyCardInfo getCardInfo() {
        return cardInfo;
    }
}
