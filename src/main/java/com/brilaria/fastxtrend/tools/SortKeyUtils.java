package com.brilaria.fastxtrend.tools;

/**
 * The key product names are sorted by: the name's pinyin, prefixed with "#" when it is empty or
 * does not begin with a letter, so that
 * sortKey(name).substring(0, 1) is always a letter or "#".
 */
public class SortKeyUtils {

    public static String sortKey(String name) {
        String key = PinyinUtils.toPinyin(name).trim();
        return key.isEmpty() || !Character.isLetter(key.charAt(0)) ? "#" + key : key;
    }
}
