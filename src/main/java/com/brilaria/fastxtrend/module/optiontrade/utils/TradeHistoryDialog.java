/*
 * Builds a dialog showing the details of one closed trade from an OptionTradeHistoryData. The
 * constructor chooses the leverage or plain layout from isMarket, sets the window width, fills
 * every view through initView and disables cancelling, so back presses and outside taps do not
 * close it. Only the close icon set up in initView dismisses it. show attaches an optional dismiss
 * listener and displays the dialog between WindowUtils calls.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionTradeHistoryData;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import listener.OnSingleClickListener;

/**
 * @ClassName：TradeHistoryDialog
 * @Description：成交记录弹窗
 */

public class TradeHistoryDialog {

    /**
     * Looked up once in initView from whichever layout the constructor inflated.
     */
    private TextView tvName, tvPrice, tvDirection, tvInvestment, tvServiceCharges, tvBuildingPrice,
            tvBuildingTime, tvClosingMethod, tvClosePrice, tvCloseTime, tvOrderNumber, tvLever,
            tvLeverType, tvPointValue;
    private ImageView ivIcon, ivClose;
    private View llOrderNumber;

    BaseActivity activity;
    /**
     * 是可否是 杠杆交易历史
     */
    boolean isMarket;
    private ImageView ivTagIcon;

    Dialog dialog;

    /**
     * The view is inflated without a parent and set as content before initView, because initView
     * finds its views through dialog.findViewById.
     */
    public TradeHistoryDialog(BaseActivity activity, OptionTradeHistoryData optionTradeHistoryKData, boolean isMarket) {
        this.activity = activity;
        this.isMarket = isMarket;
        dialog = new Dialog(activity, R.style.dialog_trade);

        View view;
        if (isMarket) {
            view = View.inflate(activity, R.layout.dialog_option_trade_history_leverage, null);
        } else {
            view = View.inflate(activity, R.layout.dialog_option_trade_history, null);
        }
        dialog.setContentView(view);
        DialogHelper.setWindowWidth(dialog.getWindow(), R.dimen.margin_400dp);

        initView(dialog, optionTradeHistoryKData);
        dialog.setCancelable(false);
    }

    private void initView(Dialog dialog, OptionTradeHistoryData optionTradeHistoryKData) {
        ivIcon = (ImageView) dialog.findViewById(R.id.iv_icon);
        tvName = (TextView) dialog.findViewById(R.id.tv_name);
        ivClose = (ImageView) dialog.findViewById(R.id.iv_close);
        tvPrice = (TextView) dialog.findViewById(R.id.tv_price);
        tvDirection = (TextView) dialog.findViewById(R.id.tv_direction);
        tvInvestment = (TextView) dialog.findViewById(R.id.tv_investment);
        tvServiceCharges = (TextView) dialog.findViewById(R.id.tv_service_charges);
        tvBuildingPrice = (TextView) dialog.findViewById(R.id.tv_position_building_price);
        tvBuildingTime = (TextView) dialog.findViewById(R.id.tv_position_building_time);
        tvClosingMethod = (TextView) dialog.findViewById(R.id.tv_closing_method);
        tvClosePrice = (TextView) dialog.findViewById(R.id.tv_close_price);
        tvCloseTime = (TextView) dialog.findViewById(R.id.tv_close_time);
        llOrderNumber = dialog.findViewById(R.id.ll_order_number);
        tvOrderNumber = (TextView) dialog.findViewById(R.id.tv_order_number);

        tvLever = (TextView) dialog.findViewById(R.id.tv_lever);
        tvLeverType = (TextView) dialog.findViewById(R.id.tv_lever_type);
        tvPointValue = (TextView) dialog.findViewById(R.id.tv_point_value);
        ivTagIcon = (ImageView) dialog.findViewById(R.id.iv_tag_icon);

        // 杠杆交易 保证金余额 平仓 方式 显示角标
        if (optionTradeHistoryKData.getCloseType() == 9 && BaseActivity.getOptionTradeMainAct().isNewOpenRule) {
            // Shown only for close type 9 while OptionTradeMainAct's isNewOpenRule is set. That
            // activity is read statically here, not passed in.
            ivTagIcon.setVisibility(View.VISIBLE);
            ivTagIcon.setBackgroundResource(R.mipmap.icon_close_type_e_wallet);
        } else {
            ivTagIcon.setVisibility(View.GONE);
        }


        // Glide loads the icon asynchronously, tied to the activity's lifecycle.
        Glide.with(activity).load(optionTradeHistoryKData.getIcon()).into(ivIcon);
        if (isMarket) { // 杠杆交易历史
            // In leverage history the quantity is appended only when a lever is present, with no
            // space between quantity and unit. For example, name ABC, quantity 2 and unit lots
            // give "ABC (2lots)".
            if (StringUtils2.isEmpty(optionTradeHistoryKData.getLever())) {
                tvName.setText(optionTradeHistoryKData.getProductName());
            } else {
                tvName.setText(optionTradeHistoryKData.getProductName() + " " + "(" + optionTradeHistoryKData.getQuantity() + optionTradeHistoryKData.getQuantityUnit() + ")");
            }

            llOrderNumber.setVisibility(View.VISIBLE);
            tvOrderNumber.setText(optionTradeHistoryKData.getOrderNo());

        } else {
            tvName.setText(optionTradeHistoryKData.getProductName());
            llOrderNumber.setVisibility(View.GONE);
        }

        // With amount formatting on, the sign is split off, the absolute value is formatted, and
        // "-" is put back. For example, "-1234.5" becomes "-" plus formatNumber(1234.5).
        String netProfit = optionTradeHistoryKData.getNetProfit();
        if (AppSettings.getInstance().isFormatAmount()) {
            String profitUnit = "";

            if (netProfit.contains("-")) {
                profitUnit = "-";
            }

            netProfit = profitUnit + NumberUtils
                    .formatNumber(Math.abs(Double.parseDouble(NumberUtils.getOrDefault(netProfit, "0"))));

        }



        // Any "-" in the text counts as a loss. Each one is replaced by s2_49 filled with an empty
        // amount and the currency symbol, and the text turns FF4063. Otherwise s2_48 wraps the
        // profit and symbol in 00be7c.
        if (netProfit.contains("-")) {
            String m = activity.getResources().getString(R.string.s2_49, "", AppSettings.getInstance().getCurrencySymbol());
            String lesMoneyInfo = netProfit.replace("-", m);
            tvPrice.setText(lesMoneyInfo);
            tvPrice.setTextColor(activity.getResources().getColor(R.color.color_FF4063));
        } else {
            String m = activity.getResources().getString(R.string.s2_48, netProfit, AppSettings.getInstance().getCurrencySymbol());
            tvPrice.setText(m);
            tvPrice.setTextColor(activity.getResources().getColor(R.color.color_00be7c));
        }
        String direction = optionTradeHistoryKData.getDirection();
        // Only the string "1" gets the red triangle and s2_12. Every other value, null included,
        // gets the green triangle and s2_11.
        if ("1".equals(direction)) {
            tvDirection.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.red_triangle_v1), null, null, null);
            tvDirection.setTextColor(activity.getResources().getColor(R.color.color_FF4063));

            tvDirection.setText(activity.getString(R.string.s2_12));
        } else {
            tvDirection.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.green_triangle_v1), null, null, null);
            tvDirection.setTextColor(activity.getResources().getColor(R.color.color_00be7c));
            tvDirection.setText(activity.getString(R.string.s2_11));

        }

        tvInvestment.setText(activity.getString(R.string.s2_9, NumberUtils.formatAmount(optionTradeHistoryKData.getInvestment()), AppSettings.getInstance().getCurrencySymbol()));
        // Text from the data wins. Without it, settle modes 4 and 5 get fixed strings, and any
        // other mode leaves the view's text as inflated.
        if (StringUtils2.isEmpty(optionTradeHistoryKData.getCloseMethodText())) {
            if (optionTradeHistoryKData.getSettleMode() == 4) {
                tvClosingMethod.setText(activity.getString(R.string.s2_61)); //到期行权
            } else if (optionTradeHistoryKData.getSettleMode() == 5) {
                tvClosingMethod.setText(activity.getString(R.string.s2_122)); //永续模式
            }
        } else {
            tvClosingMethod.setText(optionTradeHistoryKData.getCloseMethodText());
        }

        tvServiceCharges.setText(activity.getString(R.string.s2_9, NumberUtils.formatAmount(optionTradeHistoryKData.getServiceCharge()), AppSettings.getInstance().getCurrencySymbol()));
        tvBuildingPrice.setText(optionTradeHistoryKData.getOpenPrice());
        tvBuildingTime.setText(TimeUtils2.formatTime(activity, optionTradeHistoryKData.getCreateTime()));
        tvClosePrice.setText(optionTradeHistoryKData.getClosePrice());
        tvCloseTime.setText(TimeUtils2.formatTime(activity, optionTradeHistoryKData.getCloseTime()));

        // With leverFlag 1 the ratio reads "1:" plus the lever, so lever "100" shows "1:100", or
        // "--" when the lever is empty.
        if (optionTradeHistoryKData.getLeverFlag() == 1) {
            tvLever.setVisibility(View.VISIBLE);
            if (StringUtils2.isEmpty(optionTradeHistoryKData.getLever())) {
                tvLeverType.setText("--");
            } else {
                tvLeverType.setText("1:" + optionTradeHistoryKData.getLever());
            }

            if (tvPointValue != null) {
                // The string is built before the emptiness check, but "--" replaces it when the
                // point value is empty.
                String m = activity.getResources().getString(R.string.s2_286, AppSettings.getInstance().getCurrencySymbol(), optionTradeHistoryKData.getPointValue());
                if (StringUtils2.isEmpty(optionTradeHistoryKData.getPointValue())) {
                    tvPointValue.setText("--");
                } else {
                    tvPointValue.setText(m);
                }
            }


        } else {
            // INVISIBLE rather than GONE keeps the space these views take in the layout.
            tvLever.setVisibility(View.INVISIBLE);
            tvLeverType.setVisibility(View.INVISIBLE);
        }

        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * A null listener leaves the dialog's dismiss listener unchanged. The window preparation runs
     * before show, and the system UI hiding and finishing steps run after it.
     */
    public void show(DialogInterface.OnDismissListener onDismissListener) {
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        WindowUtils.beforeShow(dialog.getWindow());
        dialog.show();
        WindowUtils.hideSystemUi(dialog.getWindow());
        WindowUtils.finishShow(dialog.getWindow());
    }
}
