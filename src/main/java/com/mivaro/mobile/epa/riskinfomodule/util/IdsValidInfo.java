/*
 * Plain holder for support and limit flags plus oaid, vaid and aaid strings.
 */
package com.mivaro.mobile.epa.riskinfomodule.util;

public class IdsValidInfo {
    public boolean isSupported;
    public boolean isLimited;
    public String oaid ;
    public String vaid;
    public String aaid;


}
