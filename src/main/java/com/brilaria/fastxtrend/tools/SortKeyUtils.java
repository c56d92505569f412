package com.brilaria.fastxtrend.tools;

/**
 * The key product names are sorted by: the name's pinyin, or "#" for an empty name, so that
 * sortKey(name).substring(0, 1) is always a letter or "#".
 */
public class SortKeyUtils {

    public static String sortKey(String name) {
        String key = PinyinUtils.toPinyin(name).trim();
        return key.isEmpty() ? "#" : key;
    }
}
