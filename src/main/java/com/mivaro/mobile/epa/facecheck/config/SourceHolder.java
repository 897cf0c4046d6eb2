/*
 * Holds one source type and key in static fields, set together by setSource and read by the
 * getters; both stay null until something assigns them.
 */
package com.mivaro.mobile.epa.facecheck.config;

import com.mivaro.mobile.epa.kits.common.SourceConfig;

public class SourceHolder {
    public static SourceConfig.SourceType sourceType;
    public static String sourceKey;
    public static void setSource(SourceConfig.SourceType type, String key){
        sourceType = type;
        sourceKey = key;
    }
    public static SourceConfig.SourceType getSourceType(){
        return sourceType;
    }
    public static String getSourceKey(){
        return sourceKey;
    }
}
