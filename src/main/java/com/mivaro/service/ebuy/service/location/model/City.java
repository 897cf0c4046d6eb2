package com.mivaro.service.ebuy.service.location.model;

/**
 * A city of a province, with its B2C, PD and MDM codes.
 */
public class City {

    private final Province province;

    private String name;
    private String b2cCode;
    private String pdCode;
    private String mdmCode;
    private long updateTime;

    /**
     * @param pdCode the logistics code, also called the les code
     */
    public City(Province province, String name, String b2cCode, String pdCode, String mdmCode, long updateTime) {
        this.province = province;
        this.name = name;
        this.b2cCode = b2cCode;
        this.pdCode = pdCode;
        this.mdmCode = mdmCode;
        this.updateTime = updateTime;
    }

    public Province getProvince() {
        return province;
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
