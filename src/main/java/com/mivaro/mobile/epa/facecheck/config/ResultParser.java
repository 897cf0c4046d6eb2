/*
 * Checks a JSON object for required face-check string fields and copies them into one of two
 * static maps: parsePrimary fills one and parseSecondary the other. Each parse clears its map
 * before validating, so after the call the map is either fully filled or empty. The getters return
 * those same map instances, so a caller holding one sees it change on the next parse.
 */
package com.mivaro.mobile.epa.facecheck.config;

import android.text.TextUtils;

import com.mivaro.mobile.epa.facecheck.params.FaceParamKeys;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResultParser {
    /**
     * Rewritten on each parsePrimary call; it holds five entries after a success.
     */
    private static Map<String, String> primaryValues = new HashMap<>();
    private static Map<String, String> secondaryValues = new HashMap<>();

    public static Map<String, String> getPrimaryValues(){
        return primaryValues;
    }
    public static Map<String, String> getSecondaryValues(){
        return secondaryValues;
    }
    public static boolean parsePrimary(JSONObject data) {
        // Clearing comes before the null check so that a result from an earlier call never
        // survives a failed one.
        primaryValues.clear();
        if(data == null){
            return false;
        }
        try {
            // All four fields must exist and be non-empty; for example, an empty name makes the
            // method return false with the map still empty. Any exception from these reads lands
            // in the catch and also gives false.
            if (data.has(FaceParamKeys.merchantNoKey) && !TextUtils.isEmpty(data.getString(FaceParamKeys.merchantNoKey))
         && data.has(FaceParamKeys.idNoKey) && !TextUtils.isEmpty(data.getString(FaceParamKeys.idNoKey))
         && data.has(FaceParamKeys.nameKey) && !TextUtils.isEmpty(data.getString(FaceParamKeys.nameKey))
         && data.has(FaceParamKeys.sourceNoKey) && !TextUtils.isEmpty(data.getString(FaceParamKeys.sourceNoKey))
            ) {
                String merchantNo = data.getString(FaceParamKeys.merchantNoKey);
                String idNo = data.getString(FaceParamKeys.idNoKey);
                String username = data.getString(FaceParamKeys.nameKey);
                String merchantSerialNo = data.getString(FaceParamKeys.sourceNoKey);
                // Scene source is optional: when its key is missing an empty string is stored, so
                // a success always leaves five entries.
                String sceneSource = data.has(FaceParamKeys.sceneSourceKey)?data.getString(FaceParamKeys.sceneSourceKey):"";
                primaryValues.put(FaceParamKeys.merchantNoKey, merchantNo);
                primaryValues.put(FaceParamKeys.idNoKey, idNo);
                primaryValues.put(FaceParamKeys.nameKey, username);
                primaryValues.put(FaceParamKeys.sourceNoKey, merchantSerialNo);
                primaryValues.put(FaceParamKeys.sceneSourceKey, sceneSource);
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }
    public static boolean parseSecondary(JSONObject data) {
        secondaryValues.clear();
        if(data == null){
            return false;
        }
        try {
            // Same rule as parsePrimary, but serial and user numbers are required in place of id
            // and name.
            if (data.has(FaceParamKeys.merchantNoKey) && !TextUtils.isEmpty(data.getString(FaceParamKeys.merchantNoKey))
                    && data.has(FaceParamKeys.serialNoKey) && !TextUtils.isEmpty(data.getString(FaceParamKeys.serialNoKey))
                    && data.has(FaceParamKeys.userNoKey) && !TextUtils.isEmpty(data.getString(FaceParamKeys.userNoKey))
                    && data.has(FaceParamKeys.sourceNoKey) && !TextUtils.isEmpty(data.getString(FaceParamKeys.sourceNoKey))
                    ) {
                String merchantNo = data.getString(FaceParamKeys.merchantNoKey);
                String serialNo = data.getString(FaceParamKeys.serialNoKey);
                String userNo = data.getString(FaceParamKeys.userNoKey);
                String merchantSerialNo = data.getString(FaceParamKeys.sourceNoKey);
                // A missing scene source again becomes an empty string, keeping the entry count at
                // five.
                String sceneSource = data.has(FaceParamKeys.sceneSourceKey)?data.getString(FaceParamKeys.sceneSourceKey):"";
                secondaryValues.put(FaceParamKeys.merchantNoKey, merchantNo);
                secondaryValues.put(FaceParamKeys.serialNoKey, serialNo);
                secondaryValues.put(FaceParamKeys.userNoKey, userNo);
                secondaryValues.put(FaceParamKeys.sourceNoKey, merchantSerialNo);
                secondaryValues.put(FaceParamKeys.sceneSourceKey, sceneSource);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
