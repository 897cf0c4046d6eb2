/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): the engine, its renderer and the device
 * side are not rebuilt; this lets the embedded AR navigation code compile and run. Only the
 * members that code calls.
 */
package com.baidu.ar.baidumap;

/** The AR engine instance behind the map navigation: its user, session and case listener. */
public class MapDuMix {

    private final MapSession session = new MapSession();
    private final MapSessionData sessionData = new MapSessionData();
    private String userId;
    private CaseStateListener caseStateListener;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCaseStateListener(CaseStateListener listener) {
        this.caseStateListener = listener;
    }

    public MapSession getSession() {
        return session;
    }

    public MapSessionData getSessionData() {
        return sessionData;
    }
}
