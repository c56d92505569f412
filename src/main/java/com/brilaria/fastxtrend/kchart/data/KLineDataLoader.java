/*
 * Fetches price data for one instrument and turns the JSON responses into KCandle lists for
 * charting. loadCandles puts excode, code and type into a map, signs it with ApiRequestHelper and
 * hands it to requestCandles, which downloads through HttpClientHelper.getCached and parses
 * data.candle. loadTrend does its own signed fetch of data.list, builds one flat price point per
 * entry with a running average, then sorts the points by timestamp. A null result usually means
 * the response was missing or parsing failed, while an empty list means the payload had no usable
 * data, so callers must check for both.
 */
package com.brilaria.fastxtrend.kchart.data;

import android.content.Context;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.net.HttpClientHelper;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.tools.JsonUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiUrls;
import app.logging.DebugLog;
import kline.KCandle;

/**
 * K线数据加载器
 */
public class KLineDataLoader {

    /**
     * Log tag for the url and response debug lines written by loadTrend.
     */
    public static String TAG = "KLineHelper";

    /**
     * Passes true so candles keep the server's array order. The result can be null when the
     * response is blank or unparsable. The empty initial list is returned only if signing throws
     * before the request is made.
     */
    public static List<KCandle> loadCandles(
            Context context,
            String exCode,
            String code,
            String valType) {

        List<KCandle> candles = new ArrayList<>();

        try {
            String url = ApiUrls.CANDLE_URL;

            Map<String, String> params = new LinkedHashMap<>();
            params.put("excode", exCode);
            params.put("code", code);
            params.put("type", valType);
            // Reassigned because buildSignedParams returns the map that is actually sent.
            params = ApiRequestHelper.buildSignedParams(context, params);

            candles = requestCandles(context, url, params, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return candles;
    }

    /**
     * 请求并解析K线数据
     */
    public static List<KCandle> requestCandles(
            Context context,
            String apiUrl,
            Map<String, String> params,
            boolean am_to_pm) {

        List<KCandle> candles = new ArrayList<>();

        try {
            String res = HttpClientHelper.getCached(context, apiUrl, params);

            // A null or whitespace-only response gives null, unlike the missing-key cases below,
            // which give an empty list.
            if (res == null || res.trim().length() == 0) {
                return null;
            }

            JSONObject jsonResponse = new JSONObject(res);

            if (!jsonResponse.has("data")) {
                return candles;
            }

            JSONObject data = jsonResponse.getJSONObject("data");

            if (!data.has("candle")) {
                return candles;
            }
            // A candle value that is present but empty, for example an empty string, is treated
            // the same as a missing key.
            if (data.get("candle") == null || StringUtils2.isEmpty(data.get("candle").toString())) {
                return candles;
            }

            JSONArray dataArray = data.getJSONArray("candle");

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject item = dataArray.getJSONObject(i);
                KCandle candle = new KCandle();

                candle.setId(JsonUtils2.getString(item, "id", ""));
                candle.setHigh(JsonUtils2.getDouble(item, "h", 0d));
                candle.setLow(JsonUtils2.getDouble(item, "l", 0d));
                candle.setOpen(JsonUtils2.getDouble(item, "o", 0d));
                candle.setClose(JsonUtils2.getDouble(item, "c", 0d));
                candle.closeText = JsonUtils2.getString(item, "c", "0");
                // Server times are in seconds and are multiplied to milliseconds; a missing field
                // becomes 0.
                candle.setTimestamp(JsonUtils2.getLong(item, "e", 0L) * 1000);
                candle.setUpdateTimestamp(JsonUtils2.getLong(item, "u", 0L) * 1000);
                candle.setTime(TimeUtils2.formatCandleTime(context, candle.getTimestamp()));
                candle.setTime(JsonUtils2.getString(item, "t", ""));

                // A missing price field defaults to 0, so any candle with a zero open, high, low
                // or close is dropped, and the list can be shorter than the array.
                if (candle.getOpen() == 0 || candle.getHigh() == 0 || candle.getLow() == 0 ||
                        candle.getClose() == 0) {
                    continue;
                }
                // False reverses the order by inserting at the front, so server items [A, B, C]
                // become [C, B, A].
                if (am_to_pm) {
                    candles.add(candle);
                } else {
                    candles.add(0, candle);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any parse error discards the candles parsed so far.
            return null;
        }

        return candles;
    }

    /**
     * Signing runs outside the try, so exceptions from it reach the caller. Null is returned only
     * for a null response. A blank or malformed body is caught, and whatever points were parsed
     * before the error are still sorted and returned.
     */
    public static List<KCandle> loadTrend(
            Context context,
            String exCode,
            String code) {
        String url = ApiUrls.TREND_URL;

        Map<String, String> params = new LinkedHashMap<>();
        params.put("excode", exCode);
        params.put("code", code);
        params = ApiRequestHelper.buildSignedParams(context, params);

        List<KCandle> candles = new ArrayList<>();

        try {
            String res = HttpClientHelper.getCached(context, url, params);

            if (res == null) {
                return null;
            }
            DebugLog.debug(TAG, "url=" + url);
            DebugLog.debug(TAG, "res=" + res);

            JSONObject jsonResponse = new JSONObject(res);

            if (!jsonResponse.has("data")) {
                return candles;
            }

            JSONObject data = jsonResponse.getJSONObject("data");
            if (data.get("list") == null || StringUtils2.isEmpty(data.get("list").toString())) {
                return candles;
            }

            JSONArray dataArray = data.getJSONArray("list");
            String startTime = JsonUtils2.getString(data, "startTime", "");
            String endTime = JsonUtils2.getString(data, "endTime", "");
            String middleTime = JsonUtils2.getString(data, "middleTime", "");

            double total = 0;
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject item = dataArray.getJSONObject(i);
                KCandle candle = new KCandle();

                // Open and close both come from "p", so each trend point is a single price with no
                // range.
                candle.setClose(JsonUtils2.getDouble(item, "p", 0d));
                candle.setOpen(JsonUtils2.getDouble(item, "p", 0d));
                candle.setTimestamp(JsonUtils2.getLong(item, "t", 0L) * 1000);
                candle.setTime(TimeUtils2.formatTrendTime(MyApplication.getAppContext(), candle.getTimestamp()));
                candle.setStartTime(startTime);
                candle.setEndTime(endTime);
                candle.setMiddleTime(middleTime);
                // The running average follows server array order. For example, prices 10, 12 and
                // 14 give averages 10, 11 and 12.
                total += candle.getClose();
                // 截至当前点的平均价
                candle.setMovingAverage(total / (i + 1));
                // Prepending reverses server order, but the sort below reorders the points by
                // timestamp anyway.
                candles.add(0, candle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sorts ascending by timestamp. Collections.sort is stable, so points with equal
        // timestamps keep their reversed insertion order.
        Collections.sort(candles, new Comparator<KCandle>() {
            @Override
            public int compare(KCandle o1, KCandle o2) {
                return Long.compare(o1.getTimestamp(), o2.getTimestamp());
            }
        });
        return candles;
    }

}
