package com.mivaro.mobile.epa.statistic.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 事件字段消毒器。
 */
public class TextSanitizer {

    /**
     * Removes ASCII and full-width punctuation from a text and trims it.
     *
     * @param text the text to be sanitized
     * @return the clean text, if any
     */
    public static String sanitize(String text) {
        if (TextUtils.isEmpty(text)) return text;
        String regex = "[`~!@#$%^&*()+=\\{\\}':;',\\[\\]\\\\.<>?~\uff01\uffe5%\u2026\u2026*\uff08\uff09+\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f\u2014\u2014\\\\]";
        Pattern regexPattern = Pattern.compile(regex);
        Matcher regexMatcher = regexPattern.matcher(text);
        String cleanString = regexMatcher.replaceAll("");

        return cleanString.trim();
    }
}
