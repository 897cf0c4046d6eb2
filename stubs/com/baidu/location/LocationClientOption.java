/*
 * Stand-in for the map vendor's location SDK (com.baidu.location): request options. Only the scan
 * span changes what the stand-in LocationClient does; the rest is kept for the callers.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private String addrType;
    private int scanSpan;
    private boolean needAddress;
    private boolean locationNotify;
    private boolean onceLocation;

    public boolean openGps;
    public boolean isIgnoreCacheException = true;
    public boolean enableSimulateGps;
    public boolean isIgnoreKillProcess = true;
    public long wifiCacheTimeOut = 60 * 1000;
    public boolean isNeedNewVersionRgc;

    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
    public LocationMode getLocationMode() { return locationMode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public String getCoorType() { return coorType; }
    public void setAddrType(String addrType) {
        this.addrType = addrType;
        this.needAddress = "all".equals(addrType);
    }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public int getScanSpan() { return scanSpan; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public boolean isOpenGps() { return openGps; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setIsNeedAltitude(boolean needAltitude) { }
    public void setIsNeedLocationDescribe(boolean needDescribe) { }
    public void setIsNeedLocationPoiList(boolean needPoiList) { }
    public void setNeedDeviceDirect(boolean needDirect) { }
    public void setIgnoreKillProcess(boolean ignore) { isIgnoreKillProcess = ignore; }
    public void SetIgnoreCacheException(boolean ignore) { isIgnoreCacheException = ignore; }
    public void setLocationNotify(boolean notify) { this.locationNotify = notify; }
    /** One fix per start, whatever the scan span. */
    public void setOnceLocation(boolean once) { this.onceLocation = once; }
    public boolean isOnceLocation() { return onceLocation; }
    public void disableCache(boolean disable) { }
    public void setPoiExtraInfo(boolean poiExtraInfo) { }
}
