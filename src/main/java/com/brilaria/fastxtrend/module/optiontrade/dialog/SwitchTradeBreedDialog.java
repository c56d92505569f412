/*
 * Lists products from the given list in a three-column grid through TradeBreedAdapter, under a
 * title formatted with productName. The dialog is not cancelable; it closes when the adapter calls
 * call or when the close icon is tapped, which also logs a tracker event. Construction builds,
 * sizes and binds the dialog and logs the popup event, and show then displays it.
 */
package com.brilaria.fastxtrend.module.optiontrade.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.module.optiontrade.adapter.TradeBreedAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.ProductListResult;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeTracker;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;
import com.jjshome.mobile.datastatistics.ClickTracker;

import java.util.ArrayList;
import java.util.List;

public class SwitchTradeBreedDialog implements View.OnClickListener, TradeBreedAdapter.OnCallListener {
	private Dialog dialog;
	private Activity activity;
	private List<ProductListResult.ProductItem> breedList;
	private String productName;
	private BuyCardInfo.ActivityCardInfo listener;

	public SwitchTradeBreedDialog(Activity topActivity, List<ProductListResult.ProductItem> switchTradeBreedList, String productName) {
		activity = topActivity;
		breedList = switchTradeBreedList;
		this.productName = productName;
		init();
	}

	/**
	 * Same width rule in pixels: on a 1080 px display a 1000 px dimension is at least 972 px, so
	 * the width becomes 810 px; a 900 px dimension is kept.
	 */
	private void init() {
		dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
		dialog.setContentView(R.layout.dialog_switch_trade_breed);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int dialogWidth = activity.getResources().getDimensionPixelSize(R.dimen.margin_400dp);
		if (dialogWidth >= 0.9 * width) {
			lp.width = (int) (width * 0.75);
		} else {
			lp.width = dialogWidth;
		}
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.setCancelable(false);
		initViews();
		OptionTradeTracker.trackCannotTradePopups();
	}

	private void initViews() {
		RecyclerView recyclerView = dialog.findViewById(R.id.recycler_breed_list);
		ImageView ivClose = dialog.findViewById(R.id.iv_close);
		TextView tvTitle = dialog.findViewById(R.id.tv_title);

		recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
		// A null list is replaced by an empty one so the adapter always receives a list.
		TradeBreedAdapter adapter = new TradeBreedAdapter(activity, breedList != null ? breedList : new ArrayList<ProductListResult.ProductItem>());
		adapter.setCallBack(this);
		recyclerView.setAdapter(adapter);

		ivClose.setOnClickListener(this);

		// A null productName is formatted as empty text.
		String tips = activity.getString(R.string.s6_129, StringUtils2.nullToEmpty(productName));

		tvTitle.setText(tips);
	}

	public void show() {
		if (dialog != null) {
			// Dismissing first means a call while already showing closes and reopens the dialog
			// through the full WindowUtils sequence.
			dialog.dismiss();
			WindowUtils.beforeShow(dialog.getWindow());
			dialog.show();
			WindowUtils.afterShow(dialog.getWindow());
			WindowUtils.applyFlags(dialog.getWindow());
		}
	}

	/**
	 * Invoked by TradeBreedAdapter through OnCallListener; it only closes the dialog.
	 */
	@Override
	public void call() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Every click is tracked; only the close icon closes the dialog, and its close event is
		// logged even if the dialog was not showing.
		ClickTracker.trackClick(v);

		if (v.getId() == R.id.iv_close) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			OptionTradeTracker.trackCannotTradePopupsX();
		}
	}
}
