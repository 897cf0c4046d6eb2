/*
 * Keeps the ordered list of parsed VAST ads and a playback cursor over it. currentIndex picks a
 * list entry, and useNested says whether the ad being played is that entry itself or its nested
 * next ad. nextAd moves this cursor, and getCurrentAd, and through it every per-ad getter below,
 * reads it. nextFallbackAd scans ahead with its own searchIndex and does not move the cursor.
 * canPlay gates playback on a media url, the sequence mode and the network, and reports a stats
 * event for ads it rejects by sequence.
 */
package com.mivaro.oneplayer.ad.common.vast;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VastAdInfoHelper {

    private Context appContext;

    /**
     * Keyed by each ad's request url, so a later entry with the same request url replaces an
     * earlier one.
     */
    private Map<String, VastAdInfo> adInfoMap = new HashMap<>();

    /**
     * Never null after construction, because a null list is replaced by an empty one.
     */
    private ArrayList<VastAdInfo> adInfos;

    /**
     * currentIndex
     * 当前广告的索引
     * -1 表示尚未开始播放
     */
    private int currentIndex = -1;

    /**
     * nextFallbackAd中专用的广告扫描索引值
     * 扫描时总是从currentIndex之后开始
     * -1 表示尚未扫描
     */
    private int searchIndex = -1;

    /**
     * When true, the current ad is the nested getNextAd() of the entry at currentIndex rather than
     * the entry itself.
     */
    private boolean useNested = false;

    public VastAdInfoHelper(ArrayList<VastAdInfo> adInfos, Context context) {
        this.appContext = context == null ? null : context.getApplicationContext();
        if (adInfos == null) {
            this.adInfos = new ArrayList<>();
        } else {
            // Holds the caller's list itself, so later changes the caller makes to it show here.
            this.adInfos = adInfos;
            for (VastAdInfo vastAdInfo : adInfos) {
                adInfoMap.put(vastAdInfo.getRequestUrl(), vastAdInfo);
            }
        }
    }

    public int getAdCount() {
        return adInfos == null ? 0 : adInfos.size();
    }

    /**
     * With an empty list the count minus one is -1, which equals the initial currentIndex, so this
     * is true before playback starts.
     */
    public boolean isLast() {
        return currentIndex == getAdCount() - 1;
    }

    /**
     * With checkFallback set, the nested ad of the current top-level entry is tried first. After
     * that the cursor advances, and each later entry is tried before its own nested ad. Example
     * with [A (nested A2), B], all playable: nextAd(false) gives A; nextAd(true) gives A2 at index
     * 0; nextAd(true) skips the nested check because useNested is set, and gives B.
     */
    public VastAdInfo nextAd(boolean checkFallback) {
        if (adInfos == null) {
            return null;
        }

        if (checkFallback && !useNested && currentIndex < adInfos.size() && currentIndex >= 0) {
            // Set before the check, so a nested ad that cannot play is not retried on the next
            // call.
            useNested = true;
            VastAdInfo current = adInfos.get(currentIndex);
            if (current != null) {
                VastAdInfo next = current.getNextAd();
                if (canPlay(next)) {
                    return next;
                }
            }
        }

        // Past the end this leaves currentIndex equal to the list size, so getCurrentAd then
        // returns null.
        currentIndex++;
        while (currentIndex < adInfos.size()) {
            useNested = false;
            VastAdInfo adInfo = adInfos.get(currentIndex);
            if (canPlay(adInfo)) {
                return adInfo;
            }

            useNested = true;
            VastAdInfo nextNested = adInfo.getNextAd();
            if (canPlay(nextNested)) {
                return nextNested;
            }

            currentIndex++;
        }

        return null;
    }

    public VastAdInfo nextFallbackAd() {
        if (adInfos == null) {
            return null;
        }

        // A scan starts just after whichever is further along, the cursor or the last scan
        // position. Example: currentIndex 2 and searchIndex 0 make the scan start at 3.
        if (currentIndex > searchIndex) {
            searchIndex = currentIndex;
        }

        searchIndex++;
        while (searchIndex < adInfos.size()) {
            VastAdInfo adInfo = adInfos.get(searchIndex);
            // Only checks for a media url, not the sequence mode or the network, and returns the
            // list entry even when only its nested ad has a url.
            if (hasMediaUrl(adInfo)) {
                return adInfo;
            }

            if (adInfo != null && hasMediaUrl(adInfo.getNextAd())) {
                return adInfo;
            }

            searchIndex++;
        }

        return null;
    }

    public VastAdInfo getFirstAd() {
        if (adInfos == null) {
            return null;
        }

        // Sets searchIndex to 0 but leaves currentIndex alone, so a following nextFallbackAd scan
        // starts at index 1 while the cursor is at 0 or -1.
        searchIndex = 0;
        if (adInfos.size() > 0) {
            return adInfos.get(0);
        } else {
            LogUtils.error("adlog: ad list cannot be empty here");
            return null;
        }
    }

    public boolean hasMediaUrl(VastAdInfo adInfo) {
        return adInfo != null && adInfo.mediaFile != null && !TextUtils.isEmpty(adInfo.mediaFile.getUrl());
    }

    public boolean canPlay(VastAdInfo vastAdInfo) {
        if (vastAdInfo == null
                || vastAdInfo.mediaFile == null
                || TextUtils.isEmpty(vastAdInfo.mediaFile.getUrl())) {
            return false;
        }

        // Ads that are not cancelled and use PlayMode.first are refused and reported as
        // IMAGE_NOT_DOWNLOAD. Inside this branch cancelled is false and mediaFile is non-null, so
        // lc is always 2.
        if (!vastAdInfo.cancelled && vastAdInfo.sequence == VastAdInfo.PlayMode.first) {
            try {
                SNStatsPlayParams playParams = new SNStatsPlayParams();
                playParams.setStatsAdType(2);
                playParams.setNet_tp(NetworkUtils.getNetworkState(appContext));
                playParams.setCnt(1);
                playParams.setEt(AdErrorEnum.IMAGE_NOT_DOWNLOAD.getCode());
                playParams.setMul(vastAdInfo.mediaFile == null ? "" : vastAdInfo.mediaFile.getUrl());
                playParams.setMtp(vastAdInfo.mediaFile == null ? "" : vastAdInfo.mediaFile.getMediaType());
                playParams.setLc(!vastAdInfo.cancelled ? 2 : 1);
                AdStatsManager.getInstance(appContext).report(playParams);
            } catch (Exception e) {
                LogUtils.error("adlog: iscanplay error, message:" + e.getMessage());
            }
            return false;
        }
        // Otherwise playable on Wi-Fi, or on a mobile network when AdUtils allows it for this ad.
        return NetworkUtils.isWifiNetwork(appContext) || AdUtils.canPlayOnMobileNetwork(appContext, vastAdInfo);
    }

    /**
     * Not range-checked and does not reset useNested, so getCurrentAd may then return a nested ad
     * or null.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public VastAdInfo getCurrentAd() {
        if (adInfos != null && currentIndex >= 0 && currentIndex < adInfos.size()) {
            VastAdInfo current = adInfos.get(currentIndex);
            return useNested ? (current == null ? null : current.getNextAd()) : current;
        } else {
            return null;
        }
    }

    public boolean hasClickThrough() {
        VastAdInfo current = getCurrentAd();
        if (current == null) {
            return false;
        } else {
            List<VastAdInfo.InLine.Creative.Linear.ClickThrough> clickThroughs = current.clickThroughs;
            if (clickThroughs != null && !clickThroughs.isEmpty()) {
                // Only the first click-through is checked; without any click-throughs a non-empty
                // title counts instead.
                return !TextUtils.isEmpty(clickThroughs.get(0).getClickUrl());
            } else {
                return !TextUtils.isEmpty(current.adTitle);
            }
        }
    }

    /**
     * Adds sourceType for the current ad and each later top-level entry that is not clickable;
     * nested ads of later entries are not counted. Example: current 15, later entries 10
     * (clickable) and 5, giving 20.
     */
    public int getRemainingDuration() {
        int duration = 0;
        VastAdInfo current = getCurrentAd();
        if (current == null || adInfos == null) {
            return duration;
        } else {
            if (!current.clickable) {
                duration += current.sourceType;
            }
            for (int i = currentIndex + 1; i < adInfos.size(); i++) {
                VastAdInfo vastAdInfo = adInfos.get(i);
                if (vastAdInfo != null && !vastAdInfo.clickable) {
                    duration += vastAdInfo.sourceType;
                }
            }
        }
        return duration;
    }

    public List<String> getTrackingUrls(String eventName, int time) {
        List<String> urls = new ArrayList<>();
        VastAdInfo current = getCurrentAd();
        if (current == null) {
            return urls;
        }

        List<VastAdInfo.InLine.Creative.Linear.ClickTracking> clickTrackings = current.clickTrackings;
        // Click events return only the non-empty click-tracking urls and never include tracking
        // events or impressions.
        if ("click".equals(eventName)) {
            if (clickTrackings != null) {
                for (VastAdInfo.InLine.Creative.Linear.ClickTracking clickTracking : clickTrackings) {
                    String trackingUrl = clickTracking.getTrackingUrl();
                    if (!TextUtils.isEmpty(trackingUrl)) {
                        urls.add(trackingUrl);
                    }
                }
            }
            return urls;
        }

        List<VastAdInfo.InLine.Creative.Linear.TrackingEvent> trackingEvents = current.trackingEvents;
        List<String> impressionUrls = current.impressionUrls;

        if (trackingEvents != null) {
            for (int i = 0; i < trackingEvents.size(); i++) {
                VastAdInfo.InLine.Creative.Linear.TrackingEvent trackingEvent = trackingEvents.get(i);
                if (trackingEvent.getEvent().equals(eventName)) {
                    // Progress events match only when their offset is positive and equals time.
                    // Example: time 5 with offsets 5 and 10 returns just the url for offset 5.
                    if (trackingEvent.getEvent().equals("progress")) {
                        if (trackingEvent.getOffset() > 0) {
                            if (trackingEvent.getOffset() == time) {
                                String url = trackingEvent.getUrl();
                                if (url != null) {
                                    urls.add(url);
                                }
                            }
                        }
                    } else {
                        String url = trackingEvent.getUrl();
                        if (url != null) {
                            urls.add(url);
                        }
                    }
                }
            }
        }

        // Impression urls are appended after the start tracking urls.
        if ("start".equals(eventName) && impressionUrls != null) {
            urls.addAll(impressionUrls);
        }

        return urls;
    }

    public int getRemainingCount() {
        if (adInfos == null) {
            return 0;
        }
        int result = 0;
        // Counts the non-null entries after the cursor, so before playback (currentIndex -1) every
        // non-null entry counts.
        for (int i = currentIndex + 1; i < adInfos.size(); i++) {
            VastAdInfo vastAdInfo = adInfos.get(i);
            if (vastAdInfo != null) {
                result++;
            }
        }
        return result;
    }

    public int getInvalidCount() {
        if (adInfos == null) {
            return 0;
        }
        int result = 0;
        for (int i = 0; i < adInfos.size(); i++) {
            VastAdInfo vastAdInfo = adInfos.get(i);
            // An entry is invalid when it is null or when neither it nor its nested ad has a media
            // url. The count spans the whole list, whatever the cursor position.
            if (vastAdInfo == null || (!hasMediaUrl(vastAdInfo) && !hasMediaUrl(vastAdInfo.getNextAd()))) {
                result++;
            }
        }
        return result;
    }

    public String getCurrentUrl() {
        return getPlayUrl(getCurrentAd());
    }

    public String getPlayUrl(VastAdInfo vastAdInfo) {
        if (vastAdInfo == null) {
            return null;
        } else {
            return vastAdInfo.cancelled ? "file://" + vastAdInfo.cachePath
                    : vastAdInfo.mediaFile.getUrl();
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean hasCreatives() {
        VastAdInfo currentAd = getCurrentAd();
        // True only when the current ad reports a positive progress value.
        return currentAd != null && currentAd.getProgress() > 0;
    }

    public boolean isNonSkippable() {
        VastAdInfo currentAd = getCurrentAd();
        return currentAd != null && !currentAd.skippable;
    }

    public int getUiMode() {
        VastAdInfo currentAd = getCurrentAd();
        // Without a current ad, AdUIMode.second is returned.
        return currentAd != null ? currentAd.adSlotType : VastAdInfo.AdUIMode.second;
    }

    public int getPlayMode() {
        VastAdInfo currentAd = getCurrentAd();
        // Without a current ad, PlayMode.none is returned.
        return currentAd != null ? currentAd.sequence : VastAdInfo.PlayMode.none;
    }

    public String getAdTitle() {
        VastAdInfo currentAd = getCurrentAd();
        return currentAd != null ? currentAd.adTitle : "";
    }
}
