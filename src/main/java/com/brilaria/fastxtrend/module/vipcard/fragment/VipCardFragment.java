/*
 * Runs the card purchase screen: it loads the purchasable cards, shows them as a horizontal tab
 * row and as a ViewPager with one VipCardContentFragment per card, and drives a buy button from
 * whichever card is selected. selectedCard is the shared state, and tab clicks, pager swipes and
 * the first tab load all set it and restyle the button. On a buy, the account's free margin,
 * polled in onResume, is compared with the card price to choose between a purchase request and a
 * deposit screen. Buy results return through VipCardViewModel and are dispatched by error code,
 * while CardBuyRefreshUtil pushes purchase counts into the tab adapter.
 */
package com.brilaria.fastxtrend.module.vipcard.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.common.lib.language.AppTextView;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewActV2;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.entity.TradingAccountInfo;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainEChatAct;
import com.brilaria.fastxtrend.module.optiontrade.entity.CountModel;
import com.brilaria.fastxtrend.module.optiontrade.vm.SimulatedAccountViewModel;
import com.brilaria.fastxtrend.module.vipcard.activity.VipCardActivity;
import com.brilaria.fastxtrend.module.vipcard.adapter.CardFragmentPagerAdapter;
import com.brilaria.fastxtrend.module.vipcard.adapter.VipCardTypeAdapter;
import com.brilaria.fastxtrend.module.vipcard.entity.CardDetail;
import com.brilaria.fastxtrend.module.vipcard.utils.BuyCardDialog;
import com.brilaria.fastxtrend.module.vipcard.utils.CardBuyRefreshUtil;
import com.brilaria.fastxtrend.module.vipcard.vm.VipCardViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;
import events.CardPurchaseSuccessEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("StringFormatInvalid")
public class VipCardFragment extends BaseFragment implements CardBuyRefreshUtil.RefreshCallback {
    private final String TAG = VipCardFragment.class.getSimpleName();
    private VipCardViewModel viewModel;
    private SimulatedAccountViewModel optionTradeViewModel;
    /**
     * Card type requested by the launching intent's selectCardType extra; 0 means none. It is
     * applied once when the tabs load, then cleared both here and in the intent.
     */
    private int pendingCardType;
    private List<CardDetail> cards ;
    /**
     * Card the buy button acts on; null until the first successful tab load.
     */
    private CardDetail selectedCard;
    /**
     * Free margin from the latest account info, kept as the raw string and parsed only when
     * buying.
     */
    private String balance;
    private VipCardTypeAdapter cardTypeAdapter;
    private RecyclerView cardTypeList;
    private ViewPager cardPager;
    private AppTextView buyButton;
    private LottieAnimationView fingerAnimation;
    private Dialog confirmDialog;
    /**
     * Set when the user is sent to a deposit screen, so that onResume reloads the tabs once on
     * return.
     */
    private boolean needRefresh = false;
    /**
     * Pages for the pager; cleared and rebuilt on each setupPager call.
     */
    private List<BaseFragment> fragments = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_vip_card, null);
        pendingCardType = getActivity().getIntent().getIntExtra("selectCardType",0);
        AnalyticsTracker.logEvent(getContext(),"card_buy_page_show");
        initViews(view);
        observeViewModels();
        return view;
    }

    private void initViews(View view) {
        cardTypeList = view.findViewById(R.id.rv_card_type);
        cardPager = view.findViewById(R.id.vp_card_content);
        buyButton = view.findViewById(R.id.tv_bug);
        fingerAnimation=view.findViewById(R.id.finger_click_animation);
        // Registered here and removed in onDestroy; onCountChanged arrives through this callback.
        CardBuyRefreshUtil.getInstance().addCallback(this);
        cardTypeAdapter = new VipCardTypeAdapter(getContext(),new ArrayList<>());

        cardTypeList.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false));
        cardTypeList.setAdapter(cardTypeAdapter);
        // A tab click scrolls the tab into view, highlights it and moves the pager through
        // selectCard.
        cardTypeAdapter.setClickListener(new VipCardTypeAdapter.CardClickListener() {
            @Override
            @SuppressLint("StringFormatInvalid")
            public void onClick(int position) {
                cardTypeList.scrollToPosition(position);
                cardTypeAdapter.setSelectedPosition(position);
                selectCard(position);
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                AnalyticsTracker.logEvent(getContext(),"card_buy_page_buy");
                // No card is selected before the first tab load, so the click is ignored.
                if (selectedCard == null){
                    return;
                }
                if (selectedCard.isBuyStatus()){
                    AnalyticsTracker.logEvent(getContext(),"card_buy_page_buy_click");
                    // Both amounts are parsed once here and captured by the dialog callback, so a
                    // balance update while the dialog is open does not change its decision.
                    double balanceValue= DecimalUtils.parseAmount(balance);
                    double amountValue = DecimalUtils.parseAmount(selectedCard.getAmount());

                    HashMap<String,String> params = new HashMap<>();
                    params.put("cardType",selectedCard.getCardType()+"");

                    // Only card types 1 and 2 get a pay label; for any other type payStr stays
                    // empty.
                    String payStr = "";
                    if(selectedCard.getCardType() == 1){
                        payStr = getString(R.string.s6_143,selectedCard.getSymbol(),DecimalUtils.formatPlain(amountValue));
                    }
                    else if(selectedCard.getCardType() == 2){
                        payStr = getString(R.string.s6_144,selectedCard.getSymbol(),DecimalUtils.formatPlain(amountValue));
                    }

                    String finalPayStr = payStr;
                    String balanceStr = getString(R.string.s6_146,selectedCard.getSymbol(),DecimalUtils.trimTrailingZeros(balance));

                    // payViewType 0 uses the input dialog built here; any other value hands off to
                    // BuyCardDialog.
                    if (selectedCard.getPayViewType() == 0) {
                        // The dialog is told whether the balance covers the price, and its
                        // callback branches on the same test. Example: balance "5" and amount
                        // "9.9" give 5 >= 9.9 as false, so confirming opens the deposit screen for
                        // the card type instead of calling buyCard.
                        confirmDialog = DialogHelper.createBugCardInputDialog(getActivity(), finalPayStr, balanceStr, balanceValue >= amountValue, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                try {
                                    if (balanceValue >= amountValue) {
                                        // buySource is added only when the host is
                                        // VipCardActivity; otherwise the request carries cardType
                                        // alone.
                                        if(getActivity() instanceof VipCardActivity){
                                            params.put("buySource",((VipCardActivity)getActivity()).source);
                                        }
                                        viewModel.buyCard(params);

                                    } else {
                                        if(selectedCard.getCardType() == 1){
                                            CashInNewAct.start(getContext(),CashInNewAct.DEPOSIT_WEEKLY_CARD);
                                        }
                                        else if(selectedCard.getCardType() == 2){
                                            CashInNewAct.start(getContext(),CashInNewAct.DEPOSIT_MONTHLY_CARD);
                                        }
                                        else if(selectedCard.getCardType() == 11){
                                            CashInNewAct.start(getContext(),CashInNewAct.DEPOSIT_SWEEKLY_CARD);

                                        }
                                        // Flags a tab reload for when the fragment resumes after
                                        // the deposit screen.
                                        needRefresh = true;
                                    }
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                                // Any exception from either branch is printed, and the callback
                                // still returns false.
                                return false;
                            }
                        });
                    }
                    else {
                        // Maps card types 1, 2 and 11 to a deposit source; other types pass an
                        // empty string.
                        String walletType ="";
                        if(selectedCard.getCardType() == 1){
                            walletType = CashInNewActV2.SOURCE_DEPOSIT_WEEKLY_CARD;
                        }
                        else if(selectedCard.getCardType() == 2){
                            walletType = CashInNewActV2.SOURCE_DEPOSIT_MONTHLY_CARD;
                        }
                        else if(selectedCard.getCardType() == 11){
                            walletType = CashInNewActV2.SOURCE_DEPOSIT_SWEEKLY_CARD;
                        }
                        // The amount and balance go to the dialog as raw strings, together with
                        // the host activity's source.
                        new BuyCardDialog(getActivity(), payStr, walletType, selectedCard.getAmount() , balance
                                , selectedCard.getCardType(), ((VipCardActivity)getActivity()).source);
                    }
                }else{
                    // A card that cannot be bought yet reports its next purchase time instead.
                    showToast(getString(R.string.s6_142,TimeUtils2.formatTime(getContext(),selectedCard.getBuyNextTime())));
                }
            }
        });
    }


    /**
     * Each content fragment receives its card, the total count and its index. The offscreen limit
     * equals the page count, so every page stays alive while swiping.
     */
    private void setupPager(List<CardDetail> cards){
        fragments.clear();
        for (int i = 0; i < cards.size(); i++) {
            CardDetail data = cards.get(i);
            BaseFragment fragment = VipCardContentFragment.newInstance(data,cards.size(),i);
            fragments.add(fragment);
        }
        CardFragmentPagerAdapter cardFragmentPagerAdapter = new CardFragmentPagerAdapter(getChildFragmentManager(),fragments);
        cardPager.setAdapter(cardFragmentPagerAdapter);
        cardPager.setOffscreenPageLimit(fragments.size());
        cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero offset means the pager is resting exactly on a page, which is treated
                // like a selection so that the button follows the visible card.
                if (positionOffset == 0 && positionOffsetPixels == 0) {
                    showCardInfo(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showCardInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Both view models are scoped to this fragment. Tabs are requested at once, while account info
     * arrives only after onResume starts polling.
     */
    private void observeViewModels() {
        viewModel = ViewModelProviders.of(this).get(VipCardViewModel.class);
        optionTradeViewModel = ViewModelProviders.of(this).get(SimulatedAccountViewModel.class);

        optionTradeViewModel.getAccountInfo().observe(getViewLifecycleOwner(),this::onUserInfoLoaded);
        viewModel.getBuyResultLive().observe(getViewLifecycleOwner(), this::onBuyResult);
        viewModel.getBuyTabsLive().observe(getViewLifecycleOwner(), this::onBuyTabsLoaded);
        viewModel.loadBuyTabs();
    }

    private void onUserInfoLoaded(HttpResult result) {
        if (result.isSuccess() && result.getData() != null) {
            balance = ((TradingAccountInfo) result.getData()).getFreeMargin();
        }else {
            // The error text is toasted whether or not handleCommonError reports that it handled
            // the error.
            if (!ApiRequestHelper.handleCommonError(getContext(),result.getErrorCode(),result.getErrorInfo())){
                showToast(result.getErrorInfo());
            }else {
                showToast(result.getErrorInfo());
            }
        }
    }

    /**
     * Dispatches by outcome. Success closes the dialog, confirms, checks the host's notUseRadio
     * and posts CardPurchaseSuccessEvent to EventBus subscribers. Code 10107 opens mobile binding.
     * 10108 opens password creation with the stored user's phone data, but only if a user is
     * stored. 20002 keeps the dialog open in an error state. Any other failure toasts and closes
     * the dialog.
     */
    private void onBuyResult(HttpResult result){
        hideLoading();
        if (result.isSuccess()){
            if(confirmDialog != null && confirmDialog.isShowing()){
                confirmDialog.dismiss();
            }
            showToast(getString(R.string.s6_162));

            if(getActivity() instanceof VipCardActivity){
                ((VipCardActivity)getActivity()).notUseRadio.setChecked(true);
            }
            EventBus.getDefault().post(new CardPurchaseSuccessEvent());
        }
        else if ("10107".equals(result.getErrorCode())) {
            BindMobileAct.start(getActivity());
        } else if ("10108".equals(result.getErrorCode())) {
            UserInfo user = UserInfoDao.getInstance().getUser();
            if (user != null) {
                CreatePwdAct.startFromBind(getActivity(), user.getTelCode(), user.getMobileNum(),true);
            }
        }
        else if ("20002".equals(result.getErrorCode())) {
            // The dialog's input row, delete icon and error text switch to their error look and
            // confirm is disabled; if the dialog is already gone, nothing changes.
            if (confirmDialog!=null && confirmDialog.isShowing()){
                ImageView del = confirmDialog.findViewById(R.id.iv_del);
                View ll_edittext = confirmDialog.findViewById(R.id.ll_edittext);
                Button cashButton = confirmDialog.findViewById(R.id.btn_confirm);
                TextView error_info = confirmDialog.findViewById(R.id.tv_error_info);
                del.setImageResource(R.mipmap.icon_login_edit_error);
                ll_edittext.setBackgroundResource(R.drawable.input_login_stork_round_error);
                error_info.setVisibility(View.VISIBLE);
                error_info.setText(getString(R.string.s1_38));
                cashButton.setEnabled(false);
            }
        }
        else{
            showToast(result.getErrorInfo());
            if(confirmDialog != null && confirmDialog.isShowing()){
                confirmDialog.dismiss();
            }
        }
    }

    /**
     * A failed or empty result leaves the screen untouched. Otherwise the first card is selected,
     * the tabs and pager are built, and any pending card type overrides that choice.
     */
    private void onBuyTabsLoaded(HttpResult result){
        if (result.isSuccess() && result.getData() != null ) {
            List<CardDetail> list = (List<CardDetail>) result.getData();
            if(list.size() > 0){
                cards = list;
                selectedCard = cards.get(0);
                if (cards.size()>1) {
                    AnalyticsTracker.logEvent(getContext(),"both_card_buy_page");
                }
                cardTypeAdapter.setCardList(cards);
                setupPager(cards);
                if (pendingCardType != 0) {
                    for (int i = 0; i < cards.size(); i++) {
                        // Every match is applied in turn, so if several cards share the type, the
                        // last one wins.
                        if (cards.get(i).getCardType() == pendingCardType) {
                            selectedCard = cards.get(i);
                            cardTypeList.scrollToPosition(i);
                            cardTypeAdapter.setSelectedPosition(i);
                            cardPager.setCurrentItem(i);
                        }
                    }
                    // Clearing the extra stops a later recreation of the fragment from reselecting
                    // the same card.
                    getActivity().getIntent().putExtra("selectCardType",0);
                }
                pendingCardType = 0;
                buyButton.setVisibility(View.VISIBLE);
                String content = getString(R.string.s6_169, selectedCard.getSymbol(), selectedCard.getAmount())
                        + "(" + getString(R.string.s6_170) + selectedCard.getSymbol() + selectedCard.getEqPrice() + ")";
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
                // Worked example with symbol "$" and eqPrice "20" on content "A(B$20)": the size
                // span runs from "(" at 1 to 7, shrinking "(B$20)" to 12sp. The strikethrough runs
                // from the last "$" at 3 to 6, covering "$20" but not the closing parenthesis.
                spanBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(12), false), content.indexOf("("), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanBuilder.setSpan(new StrikethroughSpan(), content.lastIndexOf(selectedCard.getSymbol()), content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Only types 1 and 2 restyle the button; for other types it keeps its previous
                // look.
                if(selectedCard.getCardType() == 1){
                    if(selectedCard.isBuyStatus()){
                        buyButton.setBackgroundResource(R.mipmap.bg_weekly_card_bug);
                        buyButton.setText(spanBuilder);
                        fingerAnimation.setVisibility(View.VISIBLE);
                        AnalyticsTracker.logEvent(getContext(),"card_buy_page_buy_now");
                    }
                    else{
                        buyButton.setBackgroundResource(R.mipmap.bg_weekly_card_no_bug);
                        buyButton.setText(getString(R.string.s6_141,TimeUtils2.formatTime(getContext(),selectedCard.getBuyNextTime())));
                        fingerAnimation.setVisibility(View.INVISIBLE);
                    }
                }
                else if(selectedCard.getCardType() == 2){
                    if(selectedCard.isBuyStatus()){
                        buyButton.setBackgroundResource(R.mipmap.bg_monthly_card_bug);
                        buyButton.setText(spanBuilder);
                        fingerAnimation.setVisibility(View.VISIBLE);
                        AnalyticsTracker.logEvent(getContext(),"card_buy_page_buy_now");
                    }
                    else{
                        buyButton.setBackgroundResource(R.mipmap.bg_monthly_card_no_bug);
                        buyButton.setText(getString(R.string.s6_141,TimeUtils2.formatTime(getContext(),selectedCard.getBuyNextTime())));
                        fingerAnimation.setVisibility(View.INVISIBLE);
                    }
                }
                // Count refreshing starts only once tabs exist; onDestroy stops it.
                CardBuyRefreshUtil.getInstance().start();
            }
        }
    }

    /**
     * Sets selectedCard from the position and restyles the buy button. A buyable card gets the
     * priced label and the finger animation; otherwise the button shows the next purchase time and
     * the animation is hidden.
     */
    private void showCardInfo(int position) {
        if(cardTypeList.isComputingLayout()){
            // While the tab list is in a layout pass, the assignment and the button restyle are
            // posted to run after that pass.
            cardTypeList.post(new Runnable() {
                @Override
                public void run() {
                    selectedCard = cards.get(position);
                    // The repeated call checks the layout state again, so it posts once more if
                    // the list is still laying out.
                    showCardInfo(position);
                }
            });
            return;
        }
        else{
            selectedCard = cards.get(position);
        }
        // Same label layout as in onBuyTabsLoaded: the text from the opening parenthesis on is
        // shrunk, and the equivalent price is struck through.
        String content = getString(R.string.s6_169, selectedCard.getSymbol(), selectedCard.getAmount())
                + "(" + getString(R.string.s6_170) + selectedCard.getSymbol() + selectedCard.getEqPrice() + ")";
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        spanBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(12), false), content.indexOf("("), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new StrikethroughSpan(), content.lastIndexOf(selectedCard.getSymbol()), content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(selectedCard.getCardType() == 1){
            if(selectedCard.isBuyStatus()){
                buyButton.setBackgroundResource(R.mipmap.bg_weekly_card_bug);
                buyButton.setText(spanBuilder);
                fingerAnimation.setVisibility(View.VISIBLE);
            }
            else{
                buyButton.setBackgroundResource(R.mipmap.bg_weekly_card_no_bug);
                buyButton.setText(getString(R.string.s6_141,TimeUtils2.formatTime(getContext(),selectedCard.getBuyNextTime())));
                fingerAnimation.setVisibility(View.INVISIBLE);
            }
        }
        else if(selectedCard.getCardType() == 2){
            if(selectedCard.isBuyStatus()){
                buyButton.setBackgroundResource(R.mipmap.bg_monthly_card_bug);
                buyButton.setText(spanBuilder);
                fingerAnimation.setVisibility(View.VISIBLE);
            }
            else{
                buyButton.setBackgroundResource(R.mipmap.bg_monthly_card_no_bug);
                buyButton.setText(getString(R.string.s6_141,TimeUtils2.formatTime(getContext(),selectedCard.getBuyNextTime())));
                fingerAnimation.setVisibility(View.INVISIBLE);
            }
            // The multi-card event is logged only for type 2.
            if (cards.size()>1) {
                AnalyticsTracker.logEvent(getContext(),"both_card_buy_page_m");
            }
        }
    }

    /**
     * The pager move is posted so that it runs after the current click has been handled. The
     * button is then rebuilt from selectedCard the same way showCardInfo does it.
     */
    public void selectCard(final int position){
        showCardInfo(position);
        cardPager.post(new Runnable() {
            @Override
            public void run() {
                cardPager.setCurrentItem(position);
            }
        });
        String content = getString(R.string.s6_169, selectedCard.getSymbol(), selectedCard.getAmount())
                + "(" + getString(R.string.s6_170) + selectedCard.getSymbol() + selectedCard.getEqPrice() + ")";
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        spanBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(12), false), content.indexOf("("), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new StrikethroughSpan(), content.lastIndexOf(selectedCard.getSymbol()), content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(selectedCard.getCardType() == 1){
            if(selectedCard.isBuyStatus()){
                buyButton.setBackgroundResource(R.mipmap.bg_weekly_card_bug);
                buyButton.setText(spanBuilder);
                fingerAnimation.setVisibility(View.VISIBLE);
            }
            else{
                buyButton.setBackgroundResource(R.mipmap.bg_weekly_card_no_bug);
                buyButton.setText(getString(R.string.s6_141,TimeUtils2.formatTime(getContext(),selectedCard.getBuyNextTime())));
                fingerAnimation.setVisibility(View.INVISIBLE);
            }
        }
        else if(selectedCard.getCardType() == 2){
            if(selectedCard.isBuyStatus()){
                buyButton.setBackgroundResource(R.mipmap.bg_monthly_card_bug);
                buyButton.setText(spanBuilder);
                fingerAnimation.setVisibility(View.VISIBLE);
            }
            else{
                buyButton.setBackgroundResource(R.mipmap.bg_monthly_card_no_bug);
                buyButton.setText(getString(R.string.s6_141,TimeUtils2.formatTime(getContext(),selectedCard.getBuyNextTime())));
                fingerAnimation.setVisibility(View.INVISIBLE);
            }
            if (cards.size()>1) {
                AnalyticsTracker.logEvent(getContext(),"both_card_buy_page_m");
            }
        }
    }

    @Override
    public void onCountChanged(CountModel buyCountObj) {
        if(cardTypeAdapter!=null){
            cardTypeAdapter.updateBuyNum(buyCountObj.getCount());
        }
    }

    @Override
    public void onDestroy() {
        if(fingerAnimation!=null)
            fingerAnimation.cancelAnimation();
        // Stops the shared refresher before unregistering this fragment's callback.
        CardBuyRefreshUtil.getInstance().stop();
        CardBuyRefreshUtil.getInstance().removeCallback(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(optionTradeViewModel != null){
            // Polling runs only when the option-trade main activity exists, and its isSimulation
            // flag chooses the second argument: 2 when set, 0 otherwise. Without that activity,
            // balance is not refreshed.
            OptionTradeMainEChatAct optionTradeMainAct = BaseActivity.getOptionTradeMainAct();
            if(optionTradeMainAct != null){
                if(optionTradeMainAct.isSimulation){
                    optionTradeViewModel.pollAccountInfo(0,2);
                }
                else{
                    optionTradeViewModel.pollAccountInfo(0,0);
                }
            }

        }
        // Reloads the tabs once after a deposit detour; the flag is cleared first so that later
        // resumes skip the reload.
        if(viewModel != null && needRefresh){
            needRefresh = false;
            viewModel.loadBuyTabs();
        }
    }
}
