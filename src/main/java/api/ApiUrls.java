package api;

import com.brilaria.fastxtrend.entity.KlineCycle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * K-line paths and cycle tables. A cycle is a code string: "1" to "7" are candle cycles from one
 * minute to one day, "11" is the time line. The paths are relative to the API base URL.
 */
public final class ApiUrls {
    public static final String CANDLE_URL = "/news/api/quotation/kline/candle";
    public static final String TREND_URL = "/news/api/quotation/kline/trend";

    /**
     * Exchange codes whose products the quote socket serves.
     */
    public static final List<String> SUPPORTED_TYPES = Collections.unmodifiableList(Arrays.asList("POT", "ABC"));

    /**
     * Cycle code to the label shown for it.
     */
    public static final Map<String, String> PERIOD_MAP = new LinkedHashMap<>();
    /**
     * Cycle code to its length in milliseconds.
     */
    public static final Map<String, Long> CYCLE_MILLIS = new HashMap<>();
    /**
     * Same lengths, read by the beautychart views.
     */
    public static final Map<String, Long> CYCLE_DURATIONS = CYCLE_MILLIS;
    /**
     * Cycle code to the time format of the chart's axis labels.
     */
    public static final Map<String, String> CYCLE_DATE_FORMATS = new HashMap<>();
    /**
     * Symbol id to the length of its trade interval in milliseconds, for symbols that have one.
     */
    public static final Map<String, Long> intervalMillis = new HashMap<>();
    public static final List<KlineCycle> KLINE_CYCLES = new ArrayList<>();

    private static final long MINUTE = 60 * 1000L;

    static {
        addCycle("11", "Line", 1000L, "HH:mm:ss");
        addCycle("1", "1m", MINUTE, "HH:mm");
        addCycle("2", "5m", 5 * MINUTE, "HH:mm");
        addCycle("3", "15m", 15 * MINUTE, "HH:mm");
        addCycle("4", "30m", 30 * MINUTE, "MM-dd HH:mm");
        addCycle("5", "1H", 60 * MINUTE, "MM-dd HH:mm");
        addCycle("6", "4H", 240 * MINUTE, "MM-dd HH:mm");
        addCycle("7", "1D", 1440 * MINUTE, "yyyy-MM-dd");
        // "10" is the cycle the leverage chart opens on before one is picked: one-minute candles,
        // as "1", without a second entry in the list.
        PERIOD_MAP.put("10", PERIOD_MAP.get("1"));
        CYCLE_MILLIS.put("10", MINUTE);
        CYCLE_DATE_FORMATS.put("10", CYCLE_DATE_FORMATS.get("1"));
    }

    private static void addCycle(String code, String name, long millis, String dateFormat) {
        PERIOD_MAP.put(code, name);
        CYCLE_MILLIS.put(code, millis);
        CYCLE_DATE_FORMATS.put(code, dateFormat);
        KLINE_CYCLES.add(new KlineCycle(name, code));
    }

    private ApiUrls() {
    }
}
