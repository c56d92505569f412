/*
 * Starts a top-up payment for the given amount by posting a request to the H5 recharge endpoint
 * and routing the user according to the reply. A successful reply with data opens the returned pay
 * URL in RechargeWebAct. Three specific error codes instead send the user to bind a mobile number,
 * to create a password, or to a cash-in information form prefilled with the amount. Any other
 * failure leads to no navigation here.
 */
package com.brilaria.fastxtrend.module.funds.util;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.activity.CashInInfoWriteAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.activity.RechargeWebAct;
import com.brilaria.fastxtrend.module.funds.entity.PayResult;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.net.http.HttpRequests;

import java.util.ArrayList;
import java.util.HashMap;

public class RechargePayHelper {
	
	/**
	 * moneyAmount is sent under the rechargeSource key and reused for the information form;
	 * methodId is fixed at 3, while the currency and the version number come from app settings and
	 * from CashInNewAct.
	 */
	public static void payRecharge(final BaseActivity activity, final String moneyAmount) {
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put("methodId",String.valueOf(3));
		parameters.put("currency", AppSettings.getInstance().getCurrencyCode());
		parameters.put(CashInNewAct.VERSION_NO_KEY, String.valueOf(CashInNewAct.VERSION_NO));
		parameters.put("rechargeSource", moneyAmount);
		HttpRequests.enqueue("/app/recharge/pay/h5/v2", parameters,new HttpCallback<PayResult>(){
			@Override
			public void handleResponse(HttpResult<PayResult> response) {
				if (response.isSuccess() && response.getData() != null) {
					PayResult payResult = response.getData();

					// The web screen receives the pay URL, the callback value and the tip model
					// from the reply, plus an empty list.
					RechargeWebAct.openWithResultUrls(activity, payResult.getUrl(),
							payResult.getCallback(),payResult.getTipModel(),new ArrayList<>());
				} else if ("10107".equals(response.getErrorCode())) {
					// Code 10107 opens the mobile-binding screen.
					BindMobileAct.start(activity);
				} else if ("10108".equals(response.getErrorCode())) {
					// Code 10108 opens password creation with the stored user's dial code and
					// mobile number, and does nothing if no user is stored.
					UserInfo userInfo = UserInfoDao.getInstance().getUser();
					if (userInfo != null) {
						CreatePwdAct.startFromBind(activity, userInfo.getTelCode(),
								userInfo.getMobileNum(), true);
					}
				} else if ("10052".equals(response.getErrorCode())) {
					// Code 10052 opens the information form with method "3" and the same currency
					// and amount that were sent in the request.
					CashInInfoWriteAct.startWithGeneralMessages(
						activity,
						"0",
						"",
						"3",
						AppSettings.getInstance().getCurrencyCode(),
						null,
						moneyAmount,
						"",
						"",
						"",
						true,
						null);
				}
			}

			@Override
			protected boolean shouldCallOnMain() {
				return true;
			}
		});
	}
}
