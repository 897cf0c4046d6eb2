package com.mivaro.service.ebuy.service.location.localization;

/**
 * A located position and the address found for it. locateTimeMillion is the time of the fix in
 * milliseconds, 0 while there is none.
 */
public class EBuyLocation {

    public String province = "";
    public String cityName = "";
    public String district = "";
    public String street = "";
    /** The located city's logistics (PD) code, "" when the city is not in the city list. */
    public String cityCodePd = "";
    public double latitude;
    public double longitude;
    public long locateTimeMillion;

    @Override
    public String toString() {
        return "EBuyLocation{province=" + province + ", cityName=" + cityName + ", district=" + district
                + ", street=" + street + ", cityCodePd=" + cityCodePd + ", latitude=" + latitude
                + ", longitude=" + longitude + ", locateTimeMillion=" + locateTimeMillion + "}";
    }
}
