/*
 * Names the JSON keys, such as idNo, name, serialNo and userNo, that the face-check entry points'
 * parameter documentation refers to.
 */
package com.mivaro.mobile.epa.facecheck.params;

/**
 * 口令入参key
 */
public class FaceParamKeys {

    public static String idNoKey = "idNo";
    public static String nameKey = "name";
    public static String serialNoKey = "serialNo";
    public static String userNoKey = "userNo";
    public static String merchantNoKey = "merchantNo";
    public static String sourceNoKey = "sourceNo";
    public static String sceneSourceKey = "sceneSource";
    public static String partnerVerificationScoreKey = "partnerVerificationScore";
}
