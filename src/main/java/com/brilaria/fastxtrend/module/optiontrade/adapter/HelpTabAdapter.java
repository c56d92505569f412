/*
 * Shows help entries as tappable rows, each with its text passed through StringUtils2.translate,
 * and turns a tap into a guided walkthrough on the host screen. The click branch depends on the
 * item's type and only acts when the host activity is an OptionTradeMainAct. Type 1 switches to
 * the home tab and starts a QuickTradeGuide. Type 2 first needs a stored user; it then switches
 * tabs, posts a ReservedEventNA on the default EventBus and may show the market guide dialog.
 * Without a stored user it asks the host to ensure login.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.entity.TextTypeModel;
import com.brilaria.fastxtrend.module.optiontrade.event.ReservedEventNA;
import com.brilaria.fastxtrend.module.optiontrade.utils.QuickTradeGuide;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.rv.BaseListAdapter;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.flashtrade.R;

import app.logging.PreferenceUtils;
import de.greenrobot.event.EventBus;
import listener.ViewClickListener;

import java.util.List;

public class HelpTabAdapter extends BaseListAdapter<TextTypeModel, CommonViewHolder> {

    /**
     * The host is kept so the click handler can cast it to OptionTradeMainAct and BaseActivity;
     * with any other host activity every tap does nothing.
     */
    private Activity activity;
    public HelpTabAdapter(Activity activity,List<TextTypeModel> dataItems) {
        super(dataItems);
        this.activity = activity;
    }

    @Override
    protected void bindItem(CommonViewHolder helper, final TextTypeModel item) {
        LinearLayout ll_item = (LinearLayout) helper.findView(R.id.ll_item_tab);
        TextView tvText = (TextView) helper.findView(R.id.tv_item_tab_text);
        tvText.setText(StringUtils2.translate(item.getText()));
        ll_item.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (v.getId() == R.id.ll_item_tab){
                    // Only types 1 and 2 have a branch; rows of any other type ignore taps.
                    if (item.getType() == 1){
                        if (activity instanceof OptionTradeMainAct){
                            // Order matters here: the event is logged, then the home tab is shown,
                            // and only then is the guide created with the flag true.
                            AnalyticsTracker.logEvent(activity,"guide_quick_click");
                            ((OptionTradeMainAct)activity).switchToHomeTab(true);
                            new QuickTradeGuide((BaseActivity) activity,true);
                        }
                    }else if(item.getType() == 2){
                        if (activity instanceof OptionTradeMainAct) {
                            // A user must be stored in UserInfoDao before this guide can run;
                            // otherwise control falls to the ensureLoggedIn branch below.
                            if (new UserInfoDao(activity).hasUser()) {
                                AnalyticsTracker.logEvent(activity, "guide_leverage_click");
                                ((OptionTradeMainAct) activity).switchToHomeTab(false);
                                EventBus.getDefault().post(new ReservedEventNA());
                                // The preference key joins a fixed prefix with the current user
                                // id, so each user has a separate flag; for user id 42 the key is
                                // "displayedLeverageGuide42". The dialog opens only when that flag
                                // reads true.
                                boolean isDisplayedGuide = PreferenceUtils.getBoolean(activity, "displayedLeverageGuide" + UserInfoDao.getCurrentUserId());
                                if (isDisplayedGuide) {
                                    Dialog dialog = DialogHelper.createMarketGuideDialog((BaseActivity)activity, false);
                                    // createMarketGuideDialog can return null, and then nothing is
                                    // shown.
                                    if (dialog != null) {
                                        dialog.show();
                                    }
                                }
                            }else {
                                ((OptionTradeMainAct)activity).ensureLoggedIn();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.adapter_option_trade_help_tab;
    }



}
