/*
 * Routes analytics calls from the hosted module to StatisticsProcessor and UnionStatisticsUtil,
 * and none of the methods use their Context argument directly. Clicks are sent as custom events
 * under the key comclick. Page resume and pause go through UnionStatisticsUtil, and resume ignores
 * the page name and the data.
 */
package com.mivaro.mobile.microshop.suxiaopu.bridge;

import android.content.Context;

import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.mp.snmodule.statistics.StatisticsInterface;
import com.mivaro.sastatistics.StatisticsProcessor;

import java.util.Map;

public class StatisticsImpl implements StatisticsInterface {
    @Override
    public void setSPMClick(Context context, Map<String, String> data) {
        setCustomEvent(context, "comclick", data);
    }

    @Override
    public void setPlayInfo(Context context, Map<String, String> global,
                            Map<String, String> page) {
        StatisticsProcessor.setPlay(global, page);
    }

    @Override
    public void setPlayingInfo(Context context, Map<String, String> global,
                               Map<String, String> page) {
        StatisticsProcessor.setPlaying(global, page);
    }

    @Override
    public void setCustomEvent(Context context, String key, Map<String, String> data) {
        StatisticsProcessor.setCustomEvent(key, data);
    }

    @Override
    public void onResume(Context context, String pageName, Map<String, String> data) {
        UnionStatisticsUtil.pagerOnResume(context);
    }

    @Override
    public void onPause(Context context, String pageName, Map<String, String> params) {
        // pageName and params are passed on, and the three other text arguments are sent as empty
        // strings.
        UnionStatisticsUtil.pagerOnPauseWithParams(context, pageName, "", "", "", params);
    }

    @Override
    public void setSearchInfo(Context context, Map<String, String> global, Map<String, String> page) {
        // Only the global map is read and page is ignored. Each of the eight keys goes through
        // getValue, so a map holding only keyWord=shoes sends shoes followed by seven empty
        // strings.
        StatisticsProcessor.setSearch(getValue(global, "keyWord"), getValue(global, "result"),
                getValue(global, "searchType"), getValue(global, "zsSearchType"),
                getValue(global, "zskeyWord"), getValue(global, "tgsearchType"),
                getValue(global, "tgkeyword"), getValue(global, "testNumber"));
    }

    /**
     * containsKey is checked so that an absent key gives an empty string; a key that is present
     * with a null value still returns null.
     */
    private String getValue(Map<String, String> data, String key) {
        return data.containsKey(key) ? data.get(key) : "";
    }
}
