package com.mivaro.service.ebuy.service.location.model;

/**
 * A district of a city, with its B2C, PD and MDM codes.
 */
public class District {

    private final City city;

    private String name;
    private String b2cCode;
    private String pdCode;
    private String mdmCode;
    private long updateTime;

    /**
     * @param pdCode the logistics code, also called the les code
     */
    public District(City city, String name, String b2cCode, String pdCode, String mdmCode, long updateTime) {
        this.city = city;
        this.name = name;
        this.b2cCode = b2cCode;
        this.pdCode = pdCode;
        this.mdmCode = mdmCode;
        this.updateTime = updateTime;
    }

    public City getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getB2CCode() {
        return b2cCode;
    }

    public String getPDCode() {
        return pdCode;
    }

    public String getMDMCode() {
        return mdmCode;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
