/*
 * Shows a list of recharge channels in a wheel picker and hands the chosen one back to the hosting
 * activity. newInstance packs the list and the preselected channel into the arguments Bundle, and
 * onCreate reads them back. onViewCreated then builds the wheel in initViews before
 * updateWheelItems fills it and scrolls it to the preselected channel's position. The wheel
 * listener keeps selectedIndex and selectedType in step with scrolling; submit passes selectedType
 * to whichever of the two known host activities is attached, and cancel asks that host to remove
 * or hide the fragment.
 */
package com.brilaria.fastxtrend.module.funds.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.DebugLog;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewActV2;
import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.view.picker.wheelPicker.widget.BaseWheelView;
import com.brilaria.fastxtrend.view.picker.wheelPicker.widget.MorePaymentWheelView;
import com.brilaria.flashtrade.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentTypeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starts empty and stays so when the fragment has no arguments; otherwise onCreate replaces it
     * with the list from the Bundle.
     */
    private List<RechargeChannel> rechargeTypes = new ArrayList<>();

    private RechargeChannel selectedType;

    private Button cancelButton;
    private LinearLayout contentLayout;
    private MorePaymentWheelView paymentWheelView;
    private Button submitButton;
    /**
     * Position of selectedType within rechargeTypes; stays 0 when no entry matches.
     */
    private int selectedIndex;

    private void updateWheelItems() {
        // With an empty list the wheel is never given items and selectedIndex is left unchanged.
        if (ListUtils.isNotEmpty(this.rechargeTypes)) {
            for (int i = 0; i < this.rechargeTypes.size(); i++) {
                // Matches on pay type, not reference, and keeps scanning, so the last match wins:
                // pay types [1, 2, 2] with selected type 2 give index 2.
                if (this.selectedType.getPayType() == this.rechargeTypes.get(i).getPayType()) {
                    this.selectedIndex = i;
                }
            }
            paymentWheelView.setItems(this.rechargeTypes, this.selectedIndex);
        }

    }


    private void initViews(View view) {
        cancelButton = view.findViewById(R.id.btn_cancel);
        contentLayout = view.findViewById(R.id.ll_content_list);
        submitButton = view.findViewById(R.id.btn_submit);

        // The wheel is created in code and appended to contentLayout instead of being declared in
        // the layout file.
        paymentWheelView = new MorePaymentWheelView(getContext());
        paymentWheelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        paymentWheelView.setTextGrey(true);
        paymentWheelView.setLineVisible(true);
        paymentWheelView.setLineColor(getContext().getResources().getColor(R.color.color_33426C));
        paymentWheelView.setOffset(1);
        paymentWheelView.setFullWidth(true);
        // 重新设置矩形框的高度 , 设置不循环滚动
        paymentWheelView.setViewHeightDefault(getResources().getDimensionPixelSize(R.dimen.margin_75dp));
        paymentWheelView.setCycleDisable(true);
        paymentWheelView.setOnWheelListener(new BaseWheelView.OnWheelListener() {
            @Override
            public void onWheeled(boolean isUserScroll, int index, Object item) {
                DebugLog.debug("PaymentTypeFragment", "选中回调 isUserScroll：" + isUserScroll + " index:" + index + " item:" + item);
                // The index is stored even when the list is empty, but selectedType changes only
                // when there is an entry to read, so submit sends the last valid selection.
                selectedIndex = index;
                if (ListUtils.isNotEmpty(PaymentTypeFragment.this.rechargeTypes)) {
                    selectedType = PaymentTypeFragment.this.rechargeTypes.get(index);
                    DebugLog.debug("PaymentTypeFragment", "选中回调日期信息：" + selectedType.toString());
                }

            }
        });
        contentLayout.addView(paymentWheelView);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Only the two known host activities are handled; under any other host the click
                // is tracked and nothing else happens.
                if (getActivity() instanceof CashInNewAct) {
                    ((CashInNewAct) getActivity()).removeFragment();
                } else if (getActivity() instanceof CashInNewActV2) {
                    ((CashInNewActV2) getActivity()).hideFragment();
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // If no wheel callback has fired yet, this is still the channel passed to
                // newInstance.
                DebugLog.debug("PaymentTypeFragment", "选中结果：" + selectedType);
                if (getActivity() instanceof CashInNewAct) {
                    ((CashInNewAct) getActivity()).onSelectChannel(selectedType);
                } else if (getActivity() instanceof CashInNewActV2) {
                    ((CashInNewActV2) getActivity()).onPayTypeSelected(selectedType);
                }
            }
        });
    }


    public static PaymentTypeFragment newInstance(List<RechargeChannel> objects, RechargeChannel selectItem) {
        PaymentTypeFragment fragment = new PaymentTypeFragment();
        Bundle args = new Bundle();
        // The cast needs the passed List to be Serializable at runtime, which an ArrayList is; a
        // non-serializable list throws ClassCastException here.
        args.putSerializable("RechargeTypeList", (Serializable) objects);
        args.putSerializable("RechargeType", selectItem);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the list stays empty and selectedType stays null.
        if (getArguments() != null) {
            rechargeTypes = (List<RechargeChannel>) getArguments().getSerializable("RechargeTypeList");
            selectedType = (RechargeChannel) getArguments().getSerializable("RechargeType");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before updateWheelItems, which writes into the paymentWheelView created here.
        initViews(view);
        updateWheelItems();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Only records the click; the buttons use their own listeners set in initViews.
     */
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the container's context with attachToRoot false so the fragment manager
        // attaches the view; a null container would fail on getContext.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.frag_cash_in_more_payment, container, false);
    }
}
