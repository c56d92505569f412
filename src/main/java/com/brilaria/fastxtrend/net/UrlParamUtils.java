/*
 * Builds and parses URL query strings. encodeParams form-encodes a map into a request body,
 * appendParams adds a map to a URL as a query, and parseQuery reads a query back into a key-sorted
 * map. Values are URL-encoded as UTF-8 on output but are not decoded by parseQuery.
 */
package com.brilaria.fastxtrend.net;

import com.brilaria.fastxtrend.tools.NumberUtils;
import app.logging.DebugLog;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

  public class UrlParamUtils {
      public static String logTag = "c";
    /**
     * 编码参数
     */
    public static StringBuffer encodeParams(Map<String, String> params) {
        // Keys are appended unencoded and null values become empty, so {a=x y, b=null} gives
        // "a=x+y&b=". A null or empty map throws inside the try, and the caught exception leaves
        // an empty result.
        StringBuffer sb = new StringBuffer();
        try {

            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(URLEncoder.encode(value, "utf-8"));
                sb.append("&");
            }
            // Removes the trailing "&" added after the last pair; with an empty map this index is
            // -1 and throws.
            sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.logError(logTag, "param=" + sb.toString());
        return sb;
    }

    /**
     * 解析url参数，key=object
     */
    public static Map<String, String> parseQuery(String url) {
    	// A TreeMap keeps keys sorted, and a repeated key keeps its last value.
    	Map<String, String> paramsMap = new TreeMap<String, String>();
    	if (url.contains("?")) {
            // Only the text between the first and second "?" is read as the query.
            String[] newUrls = url.split("\\?");
            if (newUrls.length > 1) {
                String[] params = newUrls[1].split("&");
                for (int i = 0; i < params.length; i++) {
                    // Splitting on "=" means "a=b=c" yields key a and value b, while "flag" yields
                    // an empty value. Pairs with a blank key are skipped.
                    String[] param = params[i].trim().split("=");
                    String key = param.length > 0 ? param[0].trim() : "";
                    String value = param.length > 1 ? param[1].trim() : "";
                    value = NumberUtils.orDefault(value, "");
                    if (key.trim().length() > 0) {
                        paramsMap.put(key, value);
                    }
                }
            }
        }
    	return paramsMap;
    }

    /**
     * 为url链接追加参数
     */
    public static String appendParams(String api, Map<String, String> paraMap) {
    	// If the path already contains "?", every pair is preceded by "&"; otherwise only the
    	// first gets "?". For example, "/x" plus {a=1, b=2} gives "/x?a=1&b=2", and "/x?k=v" plus
    	// {a=1} gives "/x?k=v&a=1".
    	StringBuffer sb = new StringBuffer(api);

        if (paraMap != null && !paraMap.isEmpty()) {
            int i = 0;
            for (Map.Entry<String, String> entry : paraMap.entrySet()) {
                String key = entry.getKey().toString();
                String value = "";
                try {
                    // A null value throws here, and the caught exception leaves it as an empty
                    // string; keys are never encoded.
                    value = entry.getValue().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (api.contains("?")) {
                    sb.append("&");
                } else {
                    if (i == 0) {
                        sb.append("?");
                    } else {
                        sb.append("&");
                    }
                }

                try {
                    value = URLEncoder.encode(value, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sb.append(key + "=" + value);
                i++;
            }
        }




    	return sb.toString();
    }
}
