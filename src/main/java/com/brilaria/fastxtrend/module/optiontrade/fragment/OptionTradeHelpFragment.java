/*
 * Builds a help panel with a list of up to two help tabs, a customer-service button and a
 * right-side area that switches the host back to a home tab. Tab order follows the host activity's
 * tradeTabFirst flag, and the "isHideQuickMode" argument drops the type 1 tab. If the host
 * returned by BaseActivity.getOptionTradeMainAct is not alive, the list stays empty. The left
 * layout scales in when the view is built, and the language is reapplied on each resume.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.language.LanguageUtils2;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainEChatAct;
import com.brilaria.fastxtrend.module.optiontrade.adapter.HelpTabAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.TextTypeModel;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心
 * 带入参可以隐藏快速交易
 */
public class OptionTradeHelpFragment extends BaseFragment {
    private boolean hideQuickMode = false;

    public static OptionTradeHelpFragment newInstance(Bundle bundle) {
        OptionTradeHelpFragment fragment = new OptionTradeHelpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.frag_option_trade_help, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        // The flag is read only when the key is present, so missing arguments keep the quick tab.
        if (getArguments() != null && getArguments().containsKey("isHideQuickMode"))
            hideQuickMode = getArguments().getBoolean("isHideQuickMode", false);
        View customerServiceView = view.findViewById(R.id.btn_customer_service);
        View allLayout = view.findViewById(R.id.ll_all);
        View leftLayout = view.findViewById(R.id.ll_left);
        View rightLayout = view.findViewById(R.id.ll_right);
        RecyclerView tabRecycler = (RecyclerView) view.findViewById(R.id.recycler_tab);
        OptionTradeMainEChatAct currentAct = BaseActivity.getOptionTradeMainAct();

        List<TextTypeModel> tabList = new ArrayList<>();
        if (ActivityUtils2.isAlive(currentAct)) {
            // For example, tradeTabFirst true gives tabs [2, 1] and false gives [1, 2]; with
            // hideQuickMode true both cases give just [2].
            if (currentAct.tradeTabFirst) {
                tabList.add(new TextTypeModel().setType(2).setText(getResources().getString(R.string.s2_146)));
                if (!hideQuickMode)
                    tabList.add(new TextTypeModel().setType(1).setText(getResources().getString(R.string.s2_203)));
            } else {
                if (!hideQuickMode)
                    tabList.add(new TextTypeModel().setType(1).setText(getResources().getString(R.string.s2_203)));
                tabList.add(new TextTypeModel().setType(2).setText(getResources().getString(R.string.s2_146)));
            }
        }
        tabRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        tabRecycler.setAdapter(new HelpTabAdapter(requireActivity(), tabList));

        // 动画展示
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f,
                0.5f, 1.0f, 0, 0);
        // The left layout grows from half size to full over 200 ms. Both pivot values are 0 in
        // absolute pixels, so it grows out of its top-left corner.
        scaleAnimation.setDuration(200);
        leftLayout.startAnimation(scaleAnimation);

        customerServiceView.setOnClickListener(new listener.ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AnalyticsTracker.logEvent(getActivity(), "help_trade");
                OnLineHelper.getInstance().openHelpPageSimple((BaseActivity) getActivity());
            }
        });

        // Uses the same home-tab switch as the activity list's right layout, casting the host to
        // OptionTradeMainAct.
        rightLayout.setOnClickListener(new listener.ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getActivity().getSupportFragmentManager().findFragmentByTag("leverage") != null)
                    ((OptionTradeMainAct) getActivity()).switchToHomeTab(false);
                else
                    ((OptionTradeMainAct) getActivity()).switchToHomeTab(true);
            }
        });

        // The empty handler still makes the whole layout clickable, so taps on it are consumed
        // with no action.
        allLayout.setOnClickListener(new listener.ViewClickListener() {
            @Override
            public void onViewClick(View v) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a language change made elsewhere is applied when the panel
        // returns.
        LanguageUtils2.applyLanguage(getActivity().getBaseContext());
    }
}
