package com.landaria.echatsdk.core.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** AndroidUtilCode's RegexUtils plus {@link #getMatcheAllGroups}: every group of every match. */
public final class RegexUtils {

    private RegexUtils() {
    }

    public static boolean isIP(CharSequence input) {
        return com.blankj.utilcode.util.RegexUtils.isIP(input);
    }

    public static boolean isURL(CharSequence input) {
        return com.blankj.utilcode.util.RegexUtils.isURL(input);
    }

    public static List<String> getMatches(String regex, CharSequence input) {
        return com.blankj.utilcode.util.RegexUtils.getMatches(regex, input);
    }

    /** For each match, the list of its groups 0..n (a group that took part in no match is null). */
    public static List<List<String>> getMatcheAllGroups(String regex, CharSequence input) {
        List<List<String>> matches = new ArrayList<>();
        if (input == null) {
            return matches;
        }
        Matcher matcher = Pattern.compile(regex).matcher(input);
        while (matcher.find()) {
            List<String> groups = new ArrayList<>();
            for (int i = 0; i <= matcher.groupCount(); i++) {
                groups.add(matcher.group(i));
            }
            matches.add(groups);
        }
        return matches;
    }
}
