package com.mivaro.oneplayer.ad.common.vast;

import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the mid-roll policy answer: the query string the ad requests carry and the play times (in
 * seconds of the video) at which an ad is due, in their order (index), with whether the ad may
 * play again after a seek and whether it shows its count-down.
 * // format not in the tree: guessed from VastMidRollAdPolicy and PlayTime's members
 */
public class VastMidRollPolicyParser {

    public static VastMidRollAdPolicy parse(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        VastMidRollAdPolicy policy = new VastMidRollAdPolicy();
        policy.queryString = json.optString("queryString", null);
        ArrayList<VastMidRollAdPolicy.PlayTime> playTimes = new ArrayList<>();
        JSONArray times = json.optJSONArray("playTimes");
        for (int i = 0; times != null && i < times.length(); i++) {
            JSONObject item = times.getJSONObject(i);
            VastMidRollAdPolicy.PlayTime playTime = new VastMidRollAdPolicy.PlayTime();
            playTime.setIndex(item.optInt("index", i));
            playTime.setTime(item.optLong("time"));
            playTime.setRepeatable(item.optBoolean("repeatable"));
            playTime.setShowCountDown(item.optBoolean("showCountDown"));
            playTimes.add(playTime);
        }
        policy.setPlayTimes(playTimes);
        return policy;
    }
}
