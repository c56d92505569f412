/*
 * Renders one collapsible section per AccountTab, each with a title, a notification badge and a
 * nested vertical list of account-type sub-tabs bound by OptionTradeTabListAdapter. The open flag
 * of each tab decides the header styling and whether the nested list and divider are visible.
 * Header taps go to OnHeadClickListener along with the tab and its position, and the listener
 * decides what follows. A sub-tab tap marks its tab open, lets
 * OptionTradeHistoryPresenter.selectAccountType update the selection, rebinds the nested list and
 * logs an analytics event. The TabItemCallBack is handed on to each nested adapter.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.module.optiontrade.entity.AccountTab;
import com.brilaria.fastxtrend.module.optiontrade.fragment.OptionTradeHistoryPresenter;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.view.rv.BaseListAdapter;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.fastxtrend.view.rv.OnItemClickListener;
import com.brilaria.flashtrade.R;
import callback.TabItemCallBack;
import listener.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class OptionTradeHistoryAdapter extends BaseListAdapter<AccountTab, CommonViewHolder> {
    private Activity activity;
    /**
     * Receives header taps; while it is null, header taps do nothing.
     */
    private OnHeadClickListener callBack;
    /**
     * Copied into each nested adapter when its section binds, so it only reaches sections bound
     * after it is set.
     */
    private TabItemCallBack tabItemCallBack;

    public OptionTradeHistoryAdapter(Activity activity, List<AccountTab> dataList) {
        super(dataList);
        this.activity = activity;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, AccountTab tab) {
        TextView tv_title = (TextView) holder.getView(R.id.tv_title_text);
        TextView tv_item_red_point = (TextView) holder.getView(R.id.tv_item_red_point);
        ImageView iv_arrow = (ImageView) holder.getView(R.id.iv_arrow);
        RecyclerView recycler_items = (RecyclerView) holder.getView(R.id.recycler_items);
        RelativeLayout rlt_item_view= (RelativeLayout) holder.getView(R.id.rlt_item_view);
        RelativeLayout rlt_head = (RelativeLayout) holder.getView(R.id.rlt_head);
        View view_line = holder.getView(R.id.view_line);

        // A new nested adapter is created on every bind. A null sub-tab list is replaced by an
        // empty one, so the nested list shows no rows.
        final OptionTradeTabListAdapter tabAdapter = new OptionTradeTabListAdapter(activity, (tab.getAccountTypeModels() == null ? new ArrayList<AccountTab.AccountTypeModel>() : tab.getAccountTypeModels()));
        tabAdapter.setTabItemCallBack(tabItemCallBack);

        recycler_items.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recycler_items.setAdapter(tabAdapter);

        // The badge shows the count from 1 to 99 and "+99" from 100 up; zero or a negative count
        // hides it.
        if (tab.getNotifyNum() > 0) {
            tv_item_red_point.setVisibility(View.VISIBLE);
            if (tab.getNotifyNum() >= 100) {
                tv_item_red_point.setText("+99");
            } else {
                tv_item_red_point.setText(String.valueOf(tab.getNotifyNum()));
            }
        } else {
            tv_item_red_point.setVisibility(View.GONE);
        }

        // Tab types other than 0, 9 and 2 get an empty title.
        tv_title.setText(getTabTitle(tab.getTabType()));

        // Open sections show the up arrow, a bold title, the nested list and the divider; closed
        // ones show the down arrow, dimmer styling and hide both.
        if(tab.isOpen()){
            iv_arrow.setBackground(ContextCompat.getDrawable(activity, R.mipmap.option_up_arrow));
            tv_title.setTextColor(ContextCompat.getColor(activity, R.color.color_FFFFFF));
            tv_title.getPaint().setFakeBoldText(true);
            rlt_item_view.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_25304F));
            recycler_items.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);

        }else{

            iv_arrow.setBackground(ContextCompat.getDrawable(activity, R.mipmap.option_down_arrow));
            tv_title.setTextColor(ContextCompat.getColor(activity, R.color.color_6D778B));
            tv_title.getPaint().setFakeBoldText(false);
            rlt_item_view.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_182039));
            recycler_items.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }

        ViewClickListener headClick = new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (view.getId() == R.id.rlt_head) {
                    if (callBack != null) {
                        // getLayoutPosition is read when the tap happens, so the position reported
                        // is the holder's current place.
                        callBack.onHeadClick(tab, holder.getLayoutPosition());
                    }
                }
            }
        };

        tabAdapter.addItemClickListener(new OnItemClickListener<CommonViewHolder>() {
            @Override
            public void onItemClick(CommonViewHolder viewHolder, int position, Object itemBean) {
                // The model is marked open directly; the outer section is not rebound here.
                tab.setOpen(true);
                if(ListUtils.isNotEmpty(tabAdapter.getData())){
                    // position is the row's place in the nested list. The following
                    // notifyDataSetChanged rebinds every sub-tab, and the rebind calls
                    // tabItemCallBack for each checked row.
                    OptionTradeHistoryPresenter.selectAccountType(position, tabAdapter.getData());
                    tabAdapter.notifyDataSetChanged();

                    // Logs a click event named after the section's tab type (0, 9 or 2); other
                    // types log nothing.
                    if(tab.getTabType()==0){
                        AnalyticsTracker.logEvent(MyApplication.instance, "history_real_tab_click");
                    }else if(9==tab.getTabType()){
                        AnalyticsTracker.logEvent(MyApplication.instance, "history_ewallet_tab_click");
                    }else if(2==tab.getTabType()){
                        AnalyticsTracker.logEvent(MyApplication.instance, "history_demo_tab_click");
                    }
                }
            }
        });

        rlt_head.setOnClickListener(headClick);
    }

    /**
     * Maps a tab type to its title. For types 9 and 2 it also logs a show event, so each bind of
     * such a section logs one event.
     */
    private String getTabTitle(int tabType){
        if(tabType==0){
            return activity.getString(R.string.s2_21);

        }else if(9==tabType){
            AnalyticsTracker.logEvent(MyApplication.instance, "history_ewallet_tab_show");
            return activity.getString(R.string.s11_11);

        }else if(2==tabType){
            AnalyticsTracker.logEvent(MyApplication.instance, "history_demo_tab_show");
            return activity.getString(R.string.s2_22);
        }

        return "";
    }

    @Override
    public int getItemLayout(int type) {
        return R.layout.adapter_option_trade_history_tab;
    }

    public interface OnHeadClickListener {
        void onHeadClick(AccountTab tab, int position);
    }

    /**
     * Returns this so that setters can be chained.
     */
    public OptionTradeHistoryAdapter setOnHeadClickListener(OnHeadClickListener callBack) {
        this.callBack = callBack;
        return this;
    }

    public OptionTradeHistoryAdapter setTabItemCallBack(TabItemCallBack tabItemCallBack) {
        this.tabItemCallBack = tabItemCallBack;
        return this;
    }

}
