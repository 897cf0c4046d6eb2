/*
 * Parses one combined JSON reply into four separate optional sections: picture config, sign-up
 * status, participant summary and ranking list. The constructor reads the top-level api, code and
 * msg strings. It then hands each named sub-object to its own parser. Each parser builds a
 * ResultHead from the section's "head" and pairs it with typed data in a ResultWrapper. A section
 * missing from the JSON leaves its field and getter null, while a present section always yields a
 * wrapper, even when its "data" is missing.
 */
package com.mivaro.mobile.microshop.superredpacket.competition.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RacingData {

    private String api;
    private String code;
    private String msg;

    private ResultWrapper<ActivityInfo2> picConfig;
    private ResultWrapper<SignUpStatus> signUp;
    private ResultWrapper<RacingSummary> personCount;
    private ResultWrapper<List<RankingEntry>> rankingList;

    public ResultWrapper<ActivityInfo2> getPicConfig() {
        return picConfig;
    }

    public ResultWrapper<SignUpStatus> getSignUp() {
        return signUp;
    }

    public ResultWrapper<RacingSummary> getPersonCount() {
        return personCount;
    }

    public ResultWrapper<List<RankingEntry>> getRankingList() {
        return rankingList;
    }

    /**
     * Note that the picture-config section is read from the key "config", not "picConfig".
     */
    public RacingData(JSONObject json) {
        if (json == null) {
            return;
        }
        api = json.optString("api");
        code = json.optString("code");
        msg = json.optString("msg");

        parsePicConfig(json.optJSONObject("config"));
        parseSignUp(json.optJSONObject("signUp"));
        parsePersonCount(json.optJSONObject("personCount"));
        parseRankingList(json.optJSONObject("rankingList"));
    }

    private void parseRankingList(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject head = json.optJSONObject("head");
        JSONObject data = json.optJSONObject("data");
        ResultHead parsedHead = new ResultHead(head);
        // The list starts empty, so a section with no data object or no ranking array still yields
        // a wrapper holding an empty list rather than null.
        List<RankingEntry> entries = new ArrayList<>();
        if (data != null) {
            JSONArray array = data.optJSONArray("ranking");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Array elements that are not objects are skipped, so the list can be shorter
                    // than the array; for example [{...}, 5, {...}] gives two entries.
                    JSONObject o = array.optJSONObject(i);
                    if (o != null) {
                        RankingEntry entry = new RankingEntry(o);
                        entries.add(entry);
                    }
                }
            }
        }
        rankingList = new ResultWrapper<>(parsedHead, entries);
    }

    private void parsePersonCount(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject head = json.optJSONObject("head");
        JSONObject body = json.optJSONObject("data");
        ResultHead parsedHead = new ResultHead(head);
        // The summary stays null when the section has no data object; otherwise the nested
        // horseRacingCount object is what RacingSummary receives.
        RacingSummary summary = null;
        if (body != null) {
            summary = new RacingSummary(body.optJSONObject("horseRacingCount"));
        }
        personCount = new ResultWrapper<>(parsedHead, summary);
    }

    private void parseSignUp(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject head = json.optJSONObject("head");
        JSONObject body = json.optJSONObject("data");
        signUp = new ResultWrapper<>(new ResultHead(head), new SignUpStatus(body));
    }

    private void parsePicConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject head = json.optJSONObject("head");
        JSONObject body = json.optJSONObject("data");
        ResultHead parsedHead = new ResultHead(head);
        ActivityInfo2 info = null;
        if (body != null) {
            // ActivityInfo2 receives the nested horseRacingPicAndConfig object, which is null if
            // that key is absent.
            JSONObject target = body.optJSONObject("horseRacingPicAndConfig");
            info = new ActivityInfo2(target);
        }
        picConfig = new ResultWrapper<>(parsedHead, info);
    }
}
