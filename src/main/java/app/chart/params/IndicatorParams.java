/*
 * Stores and applies the user's chart indicator settings. Each indicator is known by an int code:
 * 1 SMA, 2 EMA, 3 BOLL and 4 SAR on the main chart, and 100 RSI, 101 STOCH, 102 MACD and 104 ADX
 * on the sub chart. Its periods live in the private SharedPreferences file PREFS_NAME under fixed
 * keys, with the constants below as fallbacks when nothing was saved. applyDefaultParams writes
 * those defaults back, formatNormalLabel reads the saved values into a display label, and
 * applyIndicatorNormal reads them to compute series for a KLineView. The setters commit before
 * returning, so a getter called afterwards sees the new value.
 */
package app.chart.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import app.logging.DebugLog;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.candle.KLineView;

import java.util.ArrayList;
import java.util.List;

import kline.KlineIndexItem;
import chartmodel.IndicatorSeries;
import kline.KCandle;

public class IndicatorParams {
    /**
     * Tag for the timing message logged at the end of applyIndicatorNormal.
     */
    public static final String LOG_TAG = "KParamConfig";
    /**
     * Every getter and setter opens this one file, so all indicator keys share it; changing the
     * name makes earlier saved settings unreachable.
     */
    public static final String PREFS_NAME = "SHAREED_CONFIG";

    public static final int period60 = 60;


    /**
     * ---------------------------- MA
     **/
    public static final int ma1Color = Color.parseColor("#a54e57");
    /**
     * Together with ma1Color, these color the lines buildMaLines creates, from ma1Color for
     * SmaParam1 up to ma4Color for SmaParam4. Color.parseColor runs during class initialization,
     * so a malformed string in any color field makes the first use of IndicatorParams fail.
     */
    public static final int ma2Color = Color.parseColor("#c2a21f");
    public static final int ma3Color = Color.parseColor("#039bd9");
    public static final int ma4Color = Color.parseColor("#b24ae8");

    /**
     * Unlike the surrounding fields this is not final, so any code can reassign the shared value
     * at runtime.
     */
    public static String currentNormalKey = "kline_norm";

    /**
     * Default for RsiParam2 and the value applyDefaultParams restores for RSI (code 100);
     * rsiPeriodShort is read by neither.
     */
    public static final int rsiPeriod = 12;

    //主图part
    //SAR
    public static void setSarParam1(Context context, float sarParam1) {
        // commit() writes to disk synchronously on the calling thread and returns a success flag,
        // which is ignored; every setter in this class follows the same pattern.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putFloat("SARParam1", sarParam1);
        editor.commit();
    }

    public static float getSarParam1(Context context) {
        // Falls back to sarStep (0.02) when SARParam1 was never saved, as getSarParam2 falls back
        // to sarMaxStep (0.2); both values feed computeSar and the SAR label.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getFloat("SARParam1", sarStep);
    }

    public static void setSarParam2(Context context, float sarParam2) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putFloat("SARParam2", sarParam2);
        editor.commit();
    }

    public static float getSarParam2(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getFloat("SARParam2", sarMaxStep);
    }


    //SMA
    public static void setSmaParam1(Context context, int smaParam1) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("SmaParam1", smaParam1);
        editor.commit();
    }

    public static int getSmaParam1(Context context) {
        // The four SMA getters default to the literals 5, 10, 20 and 60, which equal ma1Period to
        // ma4Period by value only, so editing those constants does not change these defaults.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("SmaParam1", 5);
    }

    public static int getSmaParam2(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("SmaParam2", 10);
    }

    public static void setSmaParam2(Context context, int smaParam2) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("SmaParam2", smaParam2);
        editor.commit();
    }

    public static int getSmaParam3(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("SmaParam3", 20);
    }

    public static void setSmaParam3(Context context, int smaParam3) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("SmaParam3", smaParam3);
        editor.commit();
    }

    public static int getSmaParam4(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("SmaParam4", 60);
    }

    public static void setSmaParam4(Context context, int smaParam4) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("SmaParam4", smaParam4);
        editor.commit();
    }


    //EMA
    public static void setEmaParam(Context context, int emaParam) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("EmaParam", emaParam);
        editor.commit();
    }

    public static int getEmaParam(Context context) {
        // Defaults to the literal 20, equal to emaPeriod; applyDefaultParams also writes the
        // literal rather than the constant.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("EmaParam", 20);
    }


    //BOLL
    public static void setBoolParam1(Context context, int boolParam1) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        // BOLL uses the key BoolParam1 for its period (default bollPeriod, 20) and BoolParam2 for
        // its deviation (default bollDeviation, 2), both stored as ints, so a fractional deviation
        // cannot be kept.
        editor.putInt("BoolParam1", boolParam1);
        editor.commit();
    }

    public static int getBoolParam1(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("BoolParam1", bollPeriod);
    }

    public static void setBoolParam2(Context context, int boolParam2) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("BoolParam2", boolParam2);
        editor.commit();
    }

    public static int getBoolParam2(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("BoolParam2", bollDeviation);
    }


    //副图

    //RSI
    public static void setRsiParam2(Context context, int rsiParam2) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("RsiParam2", rsiParam2);
        editor.commit();
    }

    public static int getRsiParam2(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("RsiParam2", rsiPeriod);
    }

    //MACD
    public static void setMacdParam1(Context context, int macdParam1) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("MacdParam1", macdParam1);
        editor.commit();
    }

    public static int getMacdParam1(Context context) {
        // MacdParam1 to MacdParam3 default to 12, 26 and 9, and applyIndicatorNormal passes them
        // in that order to both MACD computations.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("MacdParam1", macdFastPeriod);
    }

    public static void setMacdParam2(Context context, int macdParam2) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("MacdParam2", macdParam2);
        editor.commit();
    }

    public static int getMacdParam2(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("MacdParam2", macdSlowPeriod);
    }

    public static void setMacdParam3(Context context, int macdParam3) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("MacdParam3", macdParam3);
        editor.commit();
    }

    public static int getMacdParam3(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("MacdParam3", macdSignalPeriod);
    }

    //ADX
    public static void setAdxParam(Context context, int adxParam) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("ADXParam", adxParam);
        editor.commit();
    }

    public static int getAdxParam(Context context) {
        // Defaults to adxPeriod (14) when ADXParam was never saved.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("ADXParam", adxPeriod);
    }


    //KDJ
    public static void setKdjParam1(Context context, int kdjParam1) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("KdjParam1", kdjParam1);
        editor.commit();
    }

    public static int getKdjParam1(Context context) {
        // STOCH (code 101) stores its three periods under KdjParam1 to KdjParam3, defaulting to 5,
        // 3 and 3.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("KdjParam1", kdjPeriod1);
    }

    public static void setKdjParam2(Context context, int kdjParam2) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("KdjParam2", kdjParam2);
        editor.commit();
    }

    public static int getKdjParam2(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("KdjParam2", kdjPeriod2);
    }

    public static void setKdjParam3(Context context, int kdjParam3) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("KdjParam3", kdjParam3);
        editor.commit();
    }

    public static int getKdjParam3(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("KdjParam3", kdjPeriod3);
    }

    public static final int ma1Period = 5;
    public static final int ma2Period = 10;
    public static final int ma3Period = 20;
    public static final int ma4Period = 60;
    //Macd
    public static final int macdFastPeriod = 12;
    public static final int macdSlowPeriod = 26;
    public static final int macdSignalPeriod = 9;

    //KDJ
    public static final int kdjPeriod1 = 5;
    public static final int kdjPeriod2 = 3;
    public static final int kdjPeriod3 = 3;

    //ADX
    public static final int adxPeriod = 14;

    //EMA
    public static final int emaPeriod = 20;

    //BOOL
    public static final int bollPeriod = 20;
    public static final int bollDeviation = 2;


    public static final int rsiPeriodShort = 14;

    //SAR
    public static final int sarPeriodLong = 24;
    /**
     * Stored as floats under SARParam1 and SARParam2; formatNormalLabel prints them with
     * float-to-string, giving SAR(0.02,0.2) by default.
     */
    public static final float sarStep = 0.02f;
    public static final float sarMaxStep = 0.2f;

    // level lines
    public static final int levelsFirstMin = 0;
    /**
     * The first and second level sets hold the same values, 0, 30, 70 and 100; the third set is 0,
     * 20, 50 and 70.
     */
    public static final int levelsFirstLow = 30;
    public static final int levelsFirstHigh = 70;
    public static final int levelsFirstMax = 100;

    public static final int levelsSecondMin = 0;
    public static final int levelsSecondLow = 30;
    public static final int levelsSecondHigh = 70;
    public static final int levelsSecondMax = 100;

    public static final int levelsThirdMin = 0;
    public static final int levelsThirdLow = 20;
    public static final int levelsThirdMid = 50;
    public static final int levelsThirdHigh = 70;

    /**
     * Several colors repeat: lineColorB and lineColorM match ma3Color, lineColorC and lineColorF
     * match ma2Color, and lineColorD and lineColorL match ma1Color. Each is a separate constant
     * that must be edited on its own.
     */
    public static final int lineColorB = Color.parseColor("#039bd9");
    public static final int lineColorC = Color.parseColor("#c2a21f");
    public static final int lineColorD = Color.parseColor("#a54e57");
    public static final int lineColorE = Color.parseColor("#7b96ab");
    public static final int lineColorF = Color.parseColor("#c2a21f");
    public static final int lineColorK = Color.parseColor("#FF616F");
    public static final int lineColorL = Color.parseColor("#a54e57");
    public static final int lineColorM = Color.parseColor("#039bd9");
    public static final int lineColorN = Color.parseColor("#48b147");
    public static final int lineColorO = Color.parseColor("#48b147");

    public static final int lineColorP = Color.parseColor("#e65252");
    public static final int lineColorQ = Color.parseColor("#b24ae8");

    public static final int lineColorR = Color.parseColor("#b24ae8");
    public static final int lineColorS = Color.parseColor("#48b147");

    public static final int lineColorT = Color.parseColor("#48b147");
    public static final int lineColorU = Color.parseColor("#e65252");

    public static final int lineColorV = Color.parseColor("#e65252");
    public static final int lineColorW = Color.parseColor("#48b147");

    public static final int lineColorX = Color.parseColor("#b24ae8");
    public static final int lineColorY = Color.parseColor("#7b96ab");


    public static final int lineColorZ = Color.parseColor("#7b96ab");
    public static final int lineColorBigA = Color.parseColor("#e65252");

    public static final int lineColorBigB = Color.parseColor("#48b147");

    /**
     * Resets only the keys of the indicator whose code is given, writing the same values the
     * getters use as defaults, so afterwards each getter returns its default. A code not listed,
     * such as -100, writes nothing, and because each setter commits on its own, SMA causes four
     * separate disk writes.
     */
    public static void applyDefaultParams(Context context, int normal) {
        switch (normal) {
            case 104: // ADX
                setAdxParam(context, adxPeriod);
                break;
            case 1: // SMA
                setSmaParam1(context, 5);
                setSmaParam2(context, 10);
                setSmaParam3(context, 20);
                setSmaParam4(context, 60);
                break;
            case 102: // MACD
                setMacdParam1(context, macdFastPeriod);
                setMacdParam2(context, macdSlowPeriod);
                setMacdParam3(context, macdSignalPeriod);
                break;
            case 101: // STOCH
                setKdjParam1(context, kdjPeriod1);
                setKdjParam2(context, kdjPeriod2);
                setKdjParam3(context, kdjPeriod3);
                break;
            case 3: // BOLL
                setBoolParam1(context, bollPeriod);
                setBoolParam2(context, bollDeviation);
                break;
            case 2: // EMA
                // Literal 20, the same as emaPeriod and the getter default.
                setEmaParam(context, 20);
                break;
            case 100: // RSI
                setRsiParam2(context, rsiPeriod);
                break;
            case 4: // SAR
                setSarParam1(context, sarStep);
                setSarParam2(context, sarMaxStep);
                break;
        }
    }


    /**
     * Returns the empty string for any code not listed, including the hide codes -100 and -101;
     * formatNormalLabel and buildNormalSelectors both build on it.
     */
    public static String indicatorName(int normal) {
        String name = "";
        switch (normal) {
            case 1:
                name = "SMA";
                break;
            case 2:
                name = "EMA";
                break;
            case 3:
                name = "BOLL";
                break;
            case 102:
                name = "MACD";
                break;
            case 101:
                name = "STOCH";
                break;
            case 100:
                name = "RSI";
                break;
            case 4:
                name = "SAR";
                break;
            case 104:
                name = "ADX";
                break;
        }
        return name;
    }

    /**
     * Appends the saved parameters in brackets after the name. With nothing saved, code 1 gives
     * SMA(5,10,20,60) and code 102 gives MACD(12,26,9). An unknown code matches no case and
     * returns the empty name with no brackets.
     */
    public static String formatNormalLabel(Context context, int normal) {

        String normalName = IndicatorParams.indicatorName(normal);
        switch (normal) {
            case 1: // SMA
                normalName += "(" + getSmaParam1(context) + "," + getSmaParam2(context) + "," + getSmaParam3(context) + "," + getSmaParam4(context) + ")";
                break;
            case 2: // EMA
                normalName += "(" + getEmaParam(context) + ")";
                break;
            case 3: // BOLL
                normalName += "(" + getBoolParam1(context) + "," + getBoolParam2(context) + ")";
                break;
            case 4: // SAR
                normalName += "(" + getSarParam1(context) + "," + getSarParam2(context) + ")";
                break;
            case 104: // ADX
                normalName += "(" + getAdxParam(context) + ")";
                break;
            case 102: // MACD
                normalName += "(" + getMacdParam1(context) + "," + getMacdParam2(context) + "," + getMacdParam3(context) + ")";
                break;
            case 101: // STOCH
                normalName += "(" + getKdjParam1(context) + "," + getKdjParam2(context) + "," + getKdjParam3(context) + ")";
                break;
            case 100: // RSI
                normalName += "(" + getRsiParam2(context) + ")";
                break;
        }
        return normalName;
    }

    /**
     * Offers only SMA, EMA and BOLL (codes 1 to 3), each item built from its display name and its
     * code; SAR and the sub-chart codes are left out.
     */
    public static List<KlineIndexItem> buildNormalSelectors() {
        List<KlineIndexItem> normals = new ArrayList<>();
        normals.add(new KlineIndexItem(IndicatorParams.indicatorName(1), 1));
        normals.add(new KlineIndexItem(IndicatorParams.indicatorName(2), 2));
        normals.add(new KlineIndexItem(IndicatorParams.indicatorName(3), 3));
        return normals;
    }

    /**
     * Builds one series per SMA setting: three always, and a fourth from SmaParam4 with ma4Color
     * only when isVsg is true. Each is named "MA" plus its saved period, for example MA5 with
     * defaults. List order follows SmaParam1 to SmaParam4, not the size of the periods.
     */
    public static List<IndicatorSeries<KCandle>> buildMaLines(Context context, boolean isVsg) {
        List<IndicatorSeries<KCandle>> lineSeries = new ArrayList<>();

        IndicatorSeries series6 = new IndicatorSeries<KCandle>();
        int period6 = IndicatorParams.getSmaParam1(context);
        series6.setName("MA" + period6);
        series6.setPeriod(period6);
        series6.setColor(IndicatorParams.ma1Color);
        lineSeries.add(series6);

        IndicatorSeries series7 = new IndicatorSeries<KCandle>();
        int period7 = IndicatorParams.getSmaParam2(context);
        series7.setName("MA" + period7);
        series7.setPeriod(period7);
        series7.setColor(IndicatorParams.ma2Color);
        lineSeries.add(series7);

        IndicatorSeries series8 = new IndicatorSeries<KCandle>();
        int period8 = IndicatorParams.getSmaParam3(context);
        series8.setName("MA" + period8);
        series8.setPeriod(period8);
        series8.setColor(IndicatorParams.ma3Color);
        lineSeries.add(series8);

        // applyIndicatorNormal always passes true, so the chart gets all four lines.
        if (isVsg) {
            IndicatorSeries series9 = new IndicatorSeries<KCandle>();
            int period9 = IndicatorParams.getSmaParam4(context);
            series9.setName("MA" + period9);
            series9.setPeriod(period9);
            series9.setColor(IndicatorParams.ma4Color);
            lineSeries.add(series9);
        }

        return lineSeries;
    }

    /**
     * Takes the candles klineView already holds and routes by code. Codes 1 to 4 set the
     * main-chart code and line data, codes 100 to 104 set the sub-chart code and line data, and
     * -100 or -101 clear the main or sub data. Parameters are read from preferences again on every
     * call, so a setter followed by this call redraws with the new values. Any other code changes
     * nothing and is still logged.
     */
    public static void applyIndicatorNormal(Context context, KLineView klineView, int normal) {
        long stime = System.currentTimeMillis();
        List<KCandle> datas = klineView.getCandles();
        switch (normal) {
            case 1: { // SMA
                klineView.setMainNormal(normal);
                klineView.setMainLineData(ActivityUtils2.computeSma(datas, buildMaLines(context, true)));
                break;
            }
            case 2: // EMA
                klineView.setMainNormal(normal);
                klineView.setMainLineData(ActivityUtils2.computeEma(datas, getEmaParam(context)));
                break;
            case 3: // BOLL
                klineView.setMainNormal(normal);
                klineView.setMainLineData(ActivityUtils2.computeBoll(datas, getBoolParam1(context), getBoolParam2(context)));
                break;
            case 4: // SAR
                klineView.setMainNormal(normal);
                klineView.setMainLineData(ActivityUtils2.computeSar(datas, getSarParam1(context), getSarParam2(context)));
                break;
            case 104: // ADX
                klineView.setSubNormal(normal);
                klineView.setSubLineData(ActivityUtils2.computeAdx(datas, getAdxParam(context)));
                break;
            case 102: // MACD
                klineView.setSubNormal(normal);
                klineView.setSubLineData(ActivityUtils2.computeMacd(datas, getMacdParam1(context), getMacdParam2(context), getMacdParam3(context)));
                // MACD is the only case that also fills setSubList, with bar values computed from
                // the same three saved periods as the lines.
                klineView.setSubList(ActivityUtils2.computeMacdBars(datas, getMacdParam1(context), getMacdParam2(context), getMacdParam3(context)));
                break;
            case 101: // STOCH
                klineView.setSubNormal(normal);
                klineView.setSubLineData(ActivityUtils2.computeKdj(datas, getKdjParam1(context), getKdjParam2(context), getKdjParam3(context)));
                break;
            case 100: // RSI
                klineView.setSubNormal(normal);
                klineView.setSubLineData(ActivityUtils2.computeRsi(datas, getRsiParam2(context)));
                break;


            // Clears the main line data and stores -100 as the main code; the sub chart is left as
            // it was.
            case -100: { // hide main chart indicator
                klineView.setMainLineData(null);
                klineView.setMainNormal(normal);
                break;
            }
            // Clears both the sub lines and the list that case 102 fills, so no MACD bars remain
            // after hiding.
            case -101: { // hide sub chart indicator
                klineView.setSubLineData(null);
                klineView.setSubList(null);
                klineView.setSubNormal(normal);
                break;
            }
        }
        // Logs the milliseconds spent in the whole call, computation included, under LOG_TAG.
        DebugLog.debug(LOG_TAG, normal + " setNormal  take time =" + (System.currentTimeMillis() - stime));
    }
}
