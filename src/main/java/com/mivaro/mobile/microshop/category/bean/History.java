/*
 * Keeps two recent-search lists in preferences, a general one and one under the
 * "carrefour_search_history" key, each stored as one string with entries joined by "&&". The parse
 * methods split that string into History objects. The save methods put a new key first, drop
 * duplicates and keep at most 9 entries. The remove methods delete one key and rewrite the list by
 * the same rules, and the clear methods delete the whole preference. Each pair of methods differs
 * only in its preference key. isSelect is an in-memory flag that is never persisted.
 */
package com.mivaro.mobile.microshop.category.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class History {
    private String history;
    private boolean isSelect;

    /**
     * Returns null when nothing is stored or every piece is empty, so callers get either null or a
     * non-empty list; for example "a&&b&&" splits into ["a","b"] because String.split drops
     * trailing empty pieces.
     */
    public static List<History> parseHistory() {
        String history = SearchPrefsUtils.getStringOrNull("search_history");
        if (TextUtils.isEmpty(history)) {
            return null;
        }
        List<History> histories = null;
        String[] historyArray = history.split("&&");
        for (String string : historyArray) {
            // Skips empty pieces such as the middle one in "a&&&&b".
            if (TextUtils.isEmpty(string)) {
                continue;
            }
            if (histories == null) {
                histories = new ArrayList<History>();
            }
            History h = new History();
            h.setHistory(string);
            histories.add(h);
        }
        return histories;
    }

    /**
     * Same as parseHistory but reads the carrefour history key.
     */
    public static List<History> parseCarrefourHistory() {
        String history = SearchPrefsUtils.getStringOrNull("carrefour_search_history");
        if (TextUtils.isEmpty(history)) {
            return null;
        }
        List<History> histories = null;
        String[] historyArray = history.split("&&");
        for (String string : historyArray) {
            if (TextUtils.isEmpty(string)) {
                continue;
            }
            if (histories == null) {
                histories = new ArrayList<History>();
            }
            History h = new History();
            h.setHistory(string);
            histories.add(h);
        }
        return histories;
    }

    /**
     * Ignores empty keys. For example, stored "b&&a&&" plus key "a" builds [a,b,a], which dedupes
     * to [a,b] and is saved as "a&&b&&", so the newest search always comes first.
     */
    public static void saveSearchKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String history = SearchPrefsUtils.getStringOrNull("search_history");
        if (TextUtils.isEmpty(history)) {
            // The first entry is written with a trailing separator, matching the format of later
            // writes.
            history = key + "&&";
            SearchPrefsUtils.putString2("search_history", history);
        } else {
            List<String> historyList = new ArrayList<String>(Arrays.asList(history.split("&&")));
            historyList.add(0, key);
            // LinkedHashSet keeps the first occurrence, so the copy just inserted at index 0
            // survives and the older duplicate is dropped.
            LinkedHashSet<String> h = new LinkedHashSet<String>(historyList);// 过滤重复数据
            historyList.clear();
            historyList.addAll(h);

            // Caps the list at 9; with 10 distinct entries the oldest one is not written back.
            final int maxLen = (historyList.size() < 9) ? historyList.size()
                    : 9;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < maxLen; i++) {
                sb.append(historyList.get(i));
                sb.append("&&");
            }
            history = sb.toString();
            SearchPrefsUtils.putString2("search_history", history);
        }
    }

    /**
     * Same rules as saveSearchKey, applied to the carrefour history key.
     */
    public static void saveCarrefourSearchKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String history = SearchPrefsUtils.getStringOrNull("carrefour_search_history");
        if (TextUtils.isEmpty(history)) {
            history = key + "&&";
            SearchPrefsUtils.putString2("carrefour_search_history", history);
        } else {
            List<String> historyList = new ArrayList<String>(Arrays.asList(history.split("&&")));
            historyList.add(0, key);
            LinkedHashSet<String> h = new LinkedHashSet<String>(historyList);// 过滤重复数据
            historyList.clear();
            historyList.addAll(h);

            final int maxLen = (historyList.size() < 9) ? historyList.size()
                    : 9;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < maxLen; i++) {
                sb.append(historyList.get(i));
                sb.append("&&");
            }
            history = sb.toString();
            SearchPrefsUtils.putString2("carrefour_search_history", history);
        }
    }

    /**
     * Does nothing for an empty key or empty history. Removing the last entry writes "" rather
     * than deleting the preference, and parseHistory then returns null.
     */
    public static void removeByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String history = SearchPrefsUtils.getStringOrNull("search_history");
        if (TextUtils.isEmpty(history)) {
            return;
        } else {
            List<String> historyList = new ArrayList<String>(Arrays.asList(history.split("&&")));
            // List.remove(Object) drops only the first equal entry; the dedupe that follows also
            // collapses any other duplicates.
            historyList.remove(key);
            LinkedHashSet<String> h = new LinkedHashSet<String>(historyList);// 过滤重复数据
            historyList.clear();
            historyList.addAll(h);

            final int maxLen = (historyList.size() < 9) ? historyList.size()
                    : 9;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < maxLen; i++) {
                sb.append(historyList.get(i));
                sb.append("&&");
            }
            history = sb.toString();
            SearchPrefsUtils.putString2("search_history", history);
        }
    }

    /**
     * Same rules as removeByKey, applied to the carrefour history key.
     */
    public static void removeCarrefourByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String history = SearchPrefsUtils.getStringOrNull("carrefour_search_history");
        if (TextUtils.isEmpty(history)) {
            return;
        } else {
            List<String> historyList = new ArrayList<String>(Arrays.asList(history.split("&&")));
            historyList.remove(key);
            LinkedHashSet<String> h = new LinkedHashSet<String>(historyList);// 过滤重复数据
            historyList.clear();
            historyList.addAll(h);

            final int maxLen = (historyList.size() < 9) ? historyList.size()
                    : 9;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < maxLen; i++) {
                sb.append(historyList.get(i));
                sb.append("&&");
            }
            history = sb.toString();
            SearchPrefsUtils.putString2("carrefour_search_history", history);
        }
    }

    /**
     * Deletes the entire general history; the carrefour list is untouched.
     */
    public static void removeHistory() {
        SearchPrefsUtils.remove2("search_history");
    }

    public static void removeCarrefourHistory() {
        SearchPrefsUtils.remove2("carrefour_search_history");
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
