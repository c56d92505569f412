/*
 * A drop-down list of leverage amounts in which every row from disabledFromIndex onward ignores
 * taps. The balance overload finds the first amount above the balance, hands that cut-off to
 * SelectListAdapter for display and lines the arrow up with an anchor view set earlier through
 * setSplitAnchorView. Taps that pass the cut-off check are logged and forwarded to the listener
 * from setOnItemClick. The two value texts are filled only while both of them are visible.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.optiontrade.adapter.SelectListAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionTradeConfig;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.flashtrade.R;

import java.util.List;

public class LeverageYKSelectView extends LinearLayout {

    ImageView arrowImage;
    TextView volumeText;
    TextView pointValueText;
    RecyclerView amountRecycler;
    SelectListAdapter adapter;

    LeverageItemClickListener itemClickListener;
    View splitAnchorView;

    /**
     * -1 means no cut-off; any other value is the first position whose taps are dropped. Both list
     * setters write it and the tap handler reads it.
     */
    int disabledFromIndex = -1;

    public LeverageYKSelectView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_leverage_select_yk, this);
        amountRecycler = findViewById(R.id.recycler_amount);
        volumeText = findViewById(R.id.tv_contract_volume);
        pointValueText = findViewById(R.id.tv_point_value);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        amountRecycler.setLayoutManager(manager);
        adapter = new SelectListAdapter(getContext());
        amountRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object data, View view, int position) {
                // Example: with a cut-off of 2, taps on positions 0 and 1 go through, and taps on
                // 2 and any later position return here.
                if (disabledFromIndex != -1 && position >= disabledFromIndex) {
                    return;
                }
                // Only accepted taps are logged; if no listener is set, the log is all that
                // happens.
                AnalyticsTracker.logEvent(getContext(), "lvg_float_lvg_click");
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(data, view, position);
                }
            }
        });
        arrowImage = findViewById(R.id.img_selectamount_rightarrow);
    }

    public interface LeverageItemClickListener {
        void onItemClick(Object data, View view, int position);
    }

    // region  每手合约价值     点差值
    public void updateValueTexts(double contractValue, double spreadValue, String leverageSimple) {
        // If either text is missing or not VISIBLE, the method returns and both texts keep their
        // old values.
        if (volumeText == null || volumeText.getVisibility() != View.VISIBLE
                || pointValueText == null || pointValueText.getVisibility() != View.VISIBLE) return;

        // The contract value is formatted in plain form, leverageSimple is appended straight after
        // it, and the result fills s2_343.
        String volume = getContext().getString(R.string.s2_343, DecimalUtils.formatPlain(contractValue) + leverageSimple);
        volumeText.setText(volume);

        // s2_286 is built from the currency unit and the spread, then that string is wrapped in
        // s2_344.
        String pointValue = getContext().getString(R.string.s2_286, AppSettings.getInstance().getCurrencyUnit(), DecimalUtils.formatPlain(spreadValue));
        String pointValueDesc = getContext().getString(R.string.s2_344, pointValue);
        pointValueText.setText(pointValueDesc);
    }
    //endregion


    public LeverageYKSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LeverageYKSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * This passes -1 to the adapter and clears disabledFromIndex, so no row ignores taps.
     * selectIndex must be a valid position for the scroll.
     */
    public void setAmountListAndSelectIndex(List<String> amountList, int selectIndex) {
        disabledFromIndex = -1;
        adapter.updateItems(amountList, selectIndex, -1);
        adapter.notifyDataSetChanged();
        amountRecycler.smoothScrollToPosition(selectIndex);
    }

    public void setAmountListAndSelectIndex(List<String> amountList, int selectIndex, OptionTradeConfig optionTradeUserSimulationObj, boolean disableABalanceGT) {
        // 超过可用余额的额度从该位置起不能选择
        disabledFromIndex = -1;
        // The cut-off is computed only when a config is given and the flag is true; otherwise
        // every row stays selectable.
        if (optionTradeUserSimulationObj != null && disableABalanceGT) {
            for (String item : amountList) {
                // Every entry and the balance must parse as doubles, or parseDouble throws.
                // Example: for ["10","50","100"] with balance "60", the first entry above it is
                // "100", so the cut-off becomes 2.
                if (Double.parseDouble(item) > Double.parseDouble(optionTradeUserSimulationObj.getBalance())) {
                    // indexOf returns the first position that holds an equal string.
                    disabledFromIndex = amountList.indexOf(item);
                    break;
                }
            }
        }
        adapter.updateItems(amountList, selectIndex, disabledFromIndex);
        adapter.notifyDataSetChanged();
        amountRecycler.smoothScrollToPosition(selectIndex);
        int[] anchorListLocation = new int[2];
        // splitAnchorView must be set through setSplitAnchorView first, and it must be laid out
        // so its screen position is real.
        splitAnchorView.getLocationOnScreen(anchorListLocation);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) arrowImage.getLayoutParams();
        // Example: an anchor top at 500px on screen, with 84dp equal to 168px at density 2, gives
        // a topMargin of 332px. The margin is set on the arrow's existing params object.
        layoutParams.topMargin = anchorListLocation[1] - ListUtils.dip2px(getContext(), 84.0F);
    }

    public void setOnItemClick(LeverageItemClickListener leverageItemClickListener) {
        itemClickListener = leverageItemClickListener;
    }

    public void setSplitAnchorView(View splitAnchorView) {
        // Must be called before the balance overload of setAmountListAndSelectIndex, which reads
        // this view's screen position.
        this.splitAnchorView = splitAnchorView;
    }
}
