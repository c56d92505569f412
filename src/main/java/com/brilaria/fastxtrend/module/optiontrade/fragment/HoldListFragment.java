/*
 * Shows the open orders kept in OptionTradeState as a list inside OptionTradeMainAct, and removes
 * itself when rl_all is clicked or when a refresh leaves the list empty. newInstance stores an
 * optional order in the arguments, and onCreateView reads it into orderObj before initViews, so
 * initHoldList can preselect the matching row. Tapping a row posts two TradeActionEvents, and a
 * ReservedEventB delivered on the main thread reloads the adapter from OptionTradeState. The
 * fragment registers with the EventBus when its view is created and unregisters in onDestroy.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.DebugLog;
import listener.ViewClickListener;

import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.adapter.OptionHoldAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.event.ReservedEventB;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeActionEvent;
import com.brilaria.fastxtrend.module.optiontrade.OptionTradeState;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 列表页面
 */
public class HoldListFragment extends BaseFragment {

    /**
     * Starts empty. initHoldList replaces it with the list from OptionTradeState, but only when
     * the host is OptionTradeMainAct.
     */
    List<OptionOrder> holdList = new ArrayList<>();
    Activity activity;

    private RecyclerView holdRecycler;
    private LinearLayoutManager layoutManager;
    private OptionHoldAdapter holdAdapter;
    private TextView tvEWalletTips;
    private View allLayout;
    private View holdListLayout;
    /**
     * The order passed through the arguments. Only its order number is used, to choose which row
     * starts selected.
     */
    OptionOrder orderObj;

    private void initViews(View view) {
        activity = getActivity();
        allLayout = view.findViewById(R.id.rl_all);
        holdListLayout = view.findViewById(R.id.ll_hold_list);
        holdRecycler = view.findViewById(R.id.recycler_view_hold);
        tvEWalletTips = view.findViewById(R.id.tv_e_wallet_tips);
        layoutManager = new LinearLayoutManager(activity);
        initHoldList();
    }

    /**
     * Non-OptionOrder data is ignored. For an order, analytics are logged and then two events are
     * posted in a fixed order: code 1 carrying the tapped order, then code 3 with no order.
     */
    private void onItemClick(Object data, View view, int position) {
        if (data instanceof OptionOrder) {
            AnalyticsTracker.logEvent(activity, "details_hold_position_quick_mode_trade");
            OptionOrder info = (OptionOrder) data;
            EventBus.getDefault().post(new TradeActionEvent(1, info));
            EventBus.getDefault().post(new TradeActionEvent(3, null));
        }
    }

    /**
     * 初始化
     */
    public static HoldListFragment newInstance(OptionOrder optionOrderObj) {
        HoldListFragment fragment = new HoldListFragment();
        Bundle bundle = new Bundle();
        if (optionOrderObj != null) {
            // The key must match the one read in onCreateView. A null order leaves the bundle
            // empty, so orderObj stays null and no row is preselected.
            bundle.putSerializable("optionTradeOrderObj", optionOrderObj);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The adapter and the dismiss click are set up only when the host is OptionTradeMainAct,
     * because both read fields of that activity.
     */
    private void initHoldList() {
        if (activity instanceof OptionTradeMainAct) {
            holdList = OptionTradeState.getInstance().getNetData();
            // Removing this fragment with a normal commit also makes the host's arrow visible
            // again, pointing down.
            allLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    ((OptionTradeMainAct) activity).getSupportFragmentManager()
                            .beginTransaction()
                            .remove(HoldListFragment.this)
                            .commit();
                    ((OptionTradeMainAct) activity).ivHoldNumArrow.setVisibility(View.VISIBLE);
                    //倒三角
                    ((OptionTradeMainAct) activity).ivHoldNumArrow.setImageResource(R.mipmap.ic_option_hold_num_arrow_down);
                }
            });
            // The adapter is created with an empty list. The real items arrive through setItems
            // below, after the selected position has been set.
            holdAdapter = new OptionHoldAdapter(activity, new ArrayList<>(), ((OptionTradeMainAct) activity).isNewOpenRule);

        }

        holdRecycler.setLayoutManager(layoutManager);
        holdRecycler.setAdapter(holdAdapter);

        // Order numbers are compared, and the loop does not break. If orderObj's number is "A2"
        // and the list is [A1, A2, A3], the selected position becomes 1.
        if (orderObj != null) {
            for (OptionOrder order : holdList) {
                if (order.getOrderNum().equals(orderObj.getOrderNum())) {
                    holdAdapter.setSelectedPosition(holdList.indexOf(order));
                }
            }
        }
        holdAdapter.setItems(holdList);
        holdAdapter.setOnItemClickListener((data, view, position) -> onItemClick(data, view, position));


        // The tips line is shown if any order returns 9 from getIsTest(), and hidden otherwise. A
        // null list leaves its visibility untouched.
        if (holdList != null) {
            boolean hasEWalletPosition = false;
            for (int i = 0; i < holdList.size(); i++) {
                if (holdList.get(i).getIsTest() == 9) {
                    hasEWalletPosition = true;
                }
            }
            if (hasEWalletPosition) {
                tvEWalletTips.setVisibility(View.VISIBLE);
            } else {
                tvEWalletTips.setVisibility(View.GONE);
            }
        }

        // The pivot is the absolute point (0, 0). Each time the list is built, it grows from half
        // size to full size out of its top-left corner.
        Animation closeAnimation = new ScaleAnimation(
                0.5f, 1f, // 缩放比例，从小到大
                0.5f, 1f,
                0f, 0f // 轴心位置（相对于view左上角）
        );

        closeAnimation.setDuration(200); // 动画时长200毫秒
        holdListLayout.startAnimation(closeAnimation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_option_trade_hold, container, false);
        // This must run before initViews, because initHoldList uses orderObj to pick the
        // preselected row.
        if (getArguments() != null) {
            orderObj = (OptionOrder) getArguments().getSerializable("optionTradeOrderObj");
        }
        initViews(view);
        // greenrobot EventBus throws if a subscriber registers twice, and this can run again when
        // the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregister is printed instead of being allowed to crash teardown.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // --- 处理 event事件 ---
    public void onEventMainThread(ReservedEventB optionRefreshEvent) {
        // greenrobot EventBus calls onEventMainThread methods on the UI thread. If the adapter was
        // never built, nothing happens. Otherwise the local list, which shadows the field, goes
        // straight to the adapter.
        DebugLog.error("OptionTradeHoldFrag", "refreshHoldListEvent");
        // 刷新持仓列表
        if (holdAdapter == null || holdAdapter.getHoldList() == null) {
            return;
        }
        List<OptionOrder> holdList = OptionTradeState.getInstance().getNetData();
        holdAdapter.setItems(holdList);
        // An empty refresh removes the fragment with commitAllowingStateLoss, which, unlike
        // commit, does not throw when the activity state is already saved.
        if (holdList.size() == 0) {
            ((OptionTradeMainAct) activity).getSupportFragmentManager()
                    .beginTransaction()
                    .remove(HoldListFragment.this)
                    .commitAllowingStateLoss();
        }
    }
}
