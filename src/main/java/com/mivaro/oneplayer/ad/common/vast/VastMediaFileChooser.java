/*
 * Picks one media file to play from a parsed list: among non-null entries whose type AdUtils
 * reports as supported, it takes the one whose bitrate is closest to a preferred bitrate. The
 * preferred value starts from a stored player quality setting and passes through
 * SettingConfig.AdInfo.getAdBitrate. Ties go to the lower bitrate, and when no entry qualifies,
 * the first list entry is returned as is.
 */
package com.mivaro.oneplayer.ad.common.vast;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.MediaFile;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.List;

public class VastMediaFileChooser {
    public static MediaFile chooseMediaFile(List<MediaFile> mediaFiles, Context context) {

        if (mediaFiles == null || mediaFiles.isEmpty()) {
            return null;
        }

        // The stored quality value, 1 when never saved, is given to getAdBitrate as its second
        // argument; the number returned is what the bitrates are compared against.
        final int config_preferredBitrate = getPreferredBitrate(context);
        final int preferredBitrate = SettingConfig.AdInfo.getAdBitrate(context, config_preferredBitrate);

        MediaFile targetMediaFile = null;
        // Starting at the largest int makes the first supported file win its comparison.
        int currentDelta = Integer.MAX_VALUE;
        for (MediaFile mf : mediaFiles) {
            if (mf != null && AdUtils.isSupportedMediaType(mf.getMediaType())) {
                // Example: with a preferred bitrate of 1000, files at 800 and 1200 both have a
                // delta of 200. If 1200 comes first, 800 replaces it on the tie; if 800 comes
                // first, it keeps its place. Either way, 800 wins.
                int delta = Math.abs(mf.getBitrate() - preferredBitrate);
                if (delta < currentDelta) {
                    targetMediaFile = mf;
                    currentDelta = delta;
                } else if (delta == currentDelta) {
                    if (targetMediaFile == null
                            || targetMediaFile.getBitrate() >= mf.getBitrate()) {
                        targetMediaFile = mf;
                    }
                }
            }
        }
        // When nothing is supported, the first entry is returned even if it is null or of an
        // unsupported type, so callers must still check the result.
        if (targetMediaFile == null) {
            targetMediaFile = mediaFiles.get(0);
        }

        // The log line is written only for a supported choice, so the fallback case is not logged.
        if (targetMediaFile != null && AdUtils.isSupportedMediaType(targetMediaFile.getMediaType())) {
            LogUtils.info(String.format("adlog: choosing media file with %d bitrate.",
                    targetMediaFile.getBitrate()));
        }
        return targetMediaFile;
    }

    /**
     * Reads the player quality int from a private shared preferences file, returning 1 when it is
     * unset.
     */
    private static int getPreferredBitrate(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("pptv", Context.MODE_PRIVATE);
        return sPref.getInt("player_quality", 1);
    }
}
