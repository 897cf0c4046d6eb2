/*
 * Stand-in for the map vendor SDK (com.baidu.mapapi): the map renderer and the online search are
 * not rebuilt. The map keeps its state (camera, overlays, location, listeners) so the host code
 * runs; a search answers with no results. Only the members the host code calls.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

/**
 * POI search. The vendor's online search is not rebuilt: a valid search is answered on the main
 * thread with a result that found nothing; an invalid one (no keyword, or no place) is refused.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.keyword == null || option.location == null) {
            return false;
        }
        return answer();
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.keyword == null || option.city == null) {
            return false;
        }
        return answer();
    }

    private boolean answer() {
        if (destroyed || listener == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(new PoiResult(null));
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
