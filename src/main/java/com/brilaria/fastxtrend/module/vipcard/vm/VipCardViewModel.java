/*
 * Loads card, guide, purchase and claim data from HTTP endpoints and posts each response to its
 * own LiveData. Each LiveData is created on first access by its getter. Every request method
 * returns without sending anything when the user is not logged in, so observers then receive
 * nothing. Responses arrive through postValue, which delivers them on the main thread. receiveCard
 * is the one exception and hands its result to a Handler.Callback instead. Guide content is kept
 * in a SingleLiveEvent rather than a MutableLiveData.
 */
package com.brilaria.fastxtrend.module.vipcard.vm;

import static com.brilaria.fastxtrend.dao.UserInfoDao.isLoggedIn;
import static com.brilaria.fastxtrend.net.http.HttpRequests.enqueue;
import static com.brilaria.fastxtrend.net.http.HttpRequests.getAsync;

import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.module.funds.entity.RechargeInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.EwalletGuideConfig;
import com.brilaria.fastxtrend.module.vipcard.entity.CardCalendarInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.CardConfigInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.CardDetail;
import com.brilaria.fastxtrend.module.vipcard.entity.CardDialogInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.CardInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.CardPageInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.ClaimInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.UnclaimedCardInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.SingleLiveEvent;
import com.brilaria.fastxtrend.tools.StringUtils2;

import java.util.HashMap;
import java.util.List;

public class VipCardViewModel extends ViewModel {

    private MutableLiveData<HttpResult<List<CardDetail>>> buyTabs;
    private MutableLiveData<HttpResult<List<CardInfo>>> buyRecords;
    private MutableLiveData<HttpResult<UnclaimedCardInfo>> cardDetail;
    private MutableLiveData<HttpResult<ClaimInfo>> receiveByTypeResult;
    private MutableLiveData<HttpResult<List<CardConfigInfo>>> buyTabsByType;
    private MutableLiveData<HttpResult<CardPageInfo>> tabTypes;
    private MutableLiveData<HttpResult<CardCalendarInfo>> unUseTab;
    private MutableLiveData<HttpResult<List<CardInfo>>> calendar;
    private SingleLiveEvent<HttpResult<CardDialogInfo>> guideContent;
    private MutableLiveData<HttpResult<RechargeInfo>> buyResult;
    private MutableLiveData<HttpResult<ClaimInfo>> receiveAllResult;
    private MutableLiveData<HttpResult<EwalletGuideConfig>> ewalletGuide;

    /**
     * Each getter creates its holder on first call and returns that same instance afterward, so
     * observers and the load methods share it.
     */
    public MutableLiveData<HttpResult<ClaimInfo>> getReceiveAllLive() {
        if (receiveAllResult == null) {
            receiveAllResult = new MutableLiveData<>();
        }
        return receiveAllResult;
    }

    public MutableLiveData<HttpResult<EwalletGuideConfig>> getEwalletGuideLive() {
        if (ewalletGuide == null) {
            ewalletGuide = new MutableLiveData<>();
        }
        return ewalletGuide;
    }

    public MutableLiveData<HttpResult<RechargeInfo>> getBuyResultLive() {
        if (buyResult == null) {
            buyResult = new MutableLiveData<>();
        }
        return buyResult;
    }

    public SingleLiveEvent<HttpResult<CardDialogInfo>> getGuideContentLive() {
        if (guideContent == null) {
            guideContent = new SingleLiveEvent<>();
        }
        return guideContent;
    }

    public MutableLiveData<HttpResult<List<CardConfigInfo>>> getBuyTabByTypeLive() {
        if (buyTabsByType == null) {
            buyTabsByType = new MutableLiveData<>();
        }
        return buyTabsByType;
    }

    public MutableLiveData<HttpResult<CardPageInfo>> getTabTypeLive() {
        if (tabTypes == null) {
            tabTypes = new MutableLiveData<>();
        }
        return tabTypes;
    }

    public MutableLiveData<HttpResult<CardCalendarInfo>> getUnUseTabLive() {
        if (unUseTab == null) {
            unUseTab = new MutableLiveData<>();
        }
        return unUseTab;
    }

    public MutableLiveData<HttpResult<List<CardInfo>>> getCalendarLive() {
        if (calendar == null) {
            calendar = new MutableLiveData<>();
        }
        return calendar;
    }

    public MutableLiveData<HttpResult<ClaimInfo>> getReceiveByTypeLive() {
        if (receiveByTypeResult == null) {
            receiveByTypeResult = new MutableLiveData<>();
        }
        return receiveByTypeResult;
    }

    public MutableLiveData<HttpResult<UnclaimedCardInfo>> getCardDetailLive() {
        if (cardDetail == null) {
            cardDetail = new MutableLiveData<>();
        }
        return cardDetail;
    }

    public MutableLiveData<HttpResult<List<CardInfo>>> getBuyRecordLive() {
        if (buyRecords == null) {
            buyRecords = new MutableLiveData<>();
        }
        return buyRecords;
    }

    public MutableLiveData<HttpResult<List<CardDetail>>> getBuyTabsLive() {
        if (buyTabs == null) {
            buyTabs = new MutableLiveData<>();
        }
        return buyTabs;
    }

    //获取 电子钱包教程
    public void loadEwalletGuide() {
        // When not logged in, no request is sent and the LiveData keeps its previous value.
        if (!isLoggedIn()) return;
        getAsync("/user/card/ewallet/guide", new HttpCallback<EwalletGuideConfig>() {
            @Override
            public void handleResponse(HttpResult<EwalletGuideConfig> response) {
                // postValue hands delivery to the main thread; if several values are posted before
                // it runs, observers see only the last.
                getEwalletGuideLive().postValue(response);
            }
        });
    }

    //获取引导内容
    public void loadGuideContent(int sourceType) {
        if (!isLoggedIn()) return;
        HashMap<String, String> params = new HashMap<>();
        // The int is turned into its decimal text, for example 3 becomes "3".
        params.put("sourceType", String.format(sourceType + ""));

        enqueue("/user/card/guide/content/v2", params, new HttpCallback<CardDialogInfo>() {
            @Override
            public void handleResponse(HttpResult<CardDialogInfo> response) {
                getGuideContentLive().postValue(response);
            }
        });
    }

    //获取引导内容
    public void loadGuideContentWithFlag(int sourceType, boolean showGive) {
        if (!isLoggedIn()) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("sourceType", String.format(sourceType + ""));

        enqueue("/user/card/guide/content/v2", params, new HttpCallback<CardDialogInfo>() {
            @Override
            public void handleResponse(HttpResult<CardDialogInfo> response) {
                CardDialogInfo info = response.getData();
                if (info != null) {
                    info.setTradeReward(showGive);
                }
                getGuideContentLive().postValue(response);
            }
        });
    }

    //获取tab 列表数据
    public void loadTabType() {
        if (!isLoggedIn()) return;
        HashMap<String, String> params = new HashMap<>();
        // Sent with an empty parameter map.
        enqueue("/user/card/tab/type/v2", params, new HttpCallback<CardPageInfo>() {
            @Override
            public void handleResponse(HttpResult<CardPageInfo> response) {
                getTabTypeLive().postValue(response);
            }
        });
    }

    //获取我自己卡券-未领取卡券类型列表
    public void loadUnUseTab() {
        if (!isLoggedIn()) return;
        HashMap<String, String> params = new HashMap<>();
        enqueue("/user/card/unUse/tab", params, new HttpCallback<CardCalendarInfo>() {
            @Override
            public void handleResponse(HttpResult<CardCalendarInfo> response) {
                getUnUseTabLive().postValue(response);
            }
        });
    }

    //获取卡券日历列表
    public void loadCalendar() {
        if (!isLoggedIn()) return;

        // Sent through getAsync with no parameters, unlike the enqueue calls that take a map.
        getAsync("/user/card/card/calendar/list", new HttpCallback<List<CardInfo>>() {
            @Override
            public void handleResponse(HttpResult<List<CardInfo>> response) {
                getCalendarLive().postValue(response);
            }
        });
    }

    //根据卡券类型获取 详情数据
    public void loadBuyTabByType(int cardType) {
        if (!isLoggedIn()) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("cardType", String.valueOf(cardType));

        enqueue("/user/card/buy/tab/v2", params, new HttpCallback<List<CardConfigInfo>>() {
            @Override
            public void handleResponse(HttpResult<List<CardConfigInfo>> response) {
                getBuyTabByTypeLive().postValue(response);
            }
        });

    }

    //获取卡券购买记录详情
    public void loadCardDetail(int recordId, int status) {
        if (!isLoggedIn()) return;
        HashMap<String, String> params = new HashMap<>();
        // The record id is sent under the name "cardId", and status is sent as its decimal text.
        params.put("cardId", recordId + "");
        params.put("status", String.valueOf(status));

        enqueue("/user/card/buy/record/detail", params, new HttpCallback<UnclaimedCardInfo>() {
            @Override
            public void handleResponse(HttpResult<UnclaimedCardInfo> response) {
                getCardDetailLive().postValue(response);
            }
        });
    }

    //获取卡券购买记录
    public void loadBuyRecords(int page) {
        if (!isLoggedIn()) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Page size is fixed at 10 and page is sent as given, so page 2 asks for the second group
        // of 10 records.
        params.put("pageSize", String.valueOf(10));

        enqueue("/user/card/buy/record/list", params, new HttpCallback<List<CardInfo>>() {
            @Override
            public void handleResponse(HttpResult<List<CardInfo>> response) {
                getBuyRecordLive().postValue(response);
            }
        });
    }

    //获取卡券购买tab
    public void loadBuyTabs() {
        if (!isLoggedIn()) return;
        getAsync("/user/card/buy/tab", new HttpCallback<List<CardDetail>>() {
            @Override
            public void handleResponse(HttpResult<List<CardDetail>> response) {
                getBuyTabsLive().postValue(response);
            }
        });
    }

    //领取
    public void receiveByType(String type) {
        if (!isLoggedIn()) return;
        HashMap<String, String> params = new HashMap<>();
        // The type is passed through String.valueOf, so a null type is sent as the text "null".
        params.put("type", String.valueOf(type));
        // Shares its endpoint with receiveAll, but posts to receiveByTypeResult, so the two
        // results reach different observers.
        enqueue("/user/ewallet/receive/all", params, new HttpCallback<ClaimInfo>() {
            @Override
            public void handleResponse(HttpResult<ClaimInfo> response) {
                getReceiveByTypeLive().postValue(response);
            }
        });
    }

    //领取单个
    public void receiveCard(String cardNo, String type, Handler.Callback callback) {
        if (!isLoggedIn()) return;
        HashMap<String, String> params = new HashMap<>();
        // The card number is sent after StringUtils2.encodeId, and the type is sent as given.
        params.put("id", StringUtils2.encodeId(cardNo));
        params.put("type", String.valueOf(type));
        enqueue("/user/ewallet/receive", params, new HttpCallback<ClaimInfo>() {
            @Override
            public void handleResponse(HttpResult<ClaimInfo> response) {
                // With a null callback the response is dropped. The callback is called directly
                // rather than posted through a Handler, so it runs on whatever thread delivers the
                // HTTP response.
                if (callback != null) {
                    Message msg = Message.obtain();
                    msg.obj = response;
                    callback.handleMessage(msg);
                }
            }
        });
    }

    //领取全部
    public void receiveAll() {
        if (!isLoggedIn()) return;
        HashMap<String, String> params = new HashMap<>();
        // The type is fixed at "1", unlike receiveByType, which takes it from the caller.
        params.put("type", "1");
        enqueue("/user/ewallet/receive/all", params, new HttpCallback<ClaimInfo>() {
            @Override
            public void handleResponse(HttpResult<ClaimInfo> response) {
                getReceiveAllLive().postValue(response);
            }
        });
    }

    //购买
    public void buyCard(HashMap<String, String> params) {
        // The caller builds the entire parameter map and it is sent as given; the result goes to
        // getBuyResultLive.
        if (!isLoggedIn()) return;
        enqueue("/user/card/buy/v2", params, new HttpCallback<RechargeInfo>() {
            @Override
            public void handleResponse(HttpResult<RechargeInfo> response) {
                getBuyResultLive().postValue(response);
            }
        });
    }


}
