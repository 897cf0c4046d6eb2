package com.mivaro.service.ebuy.service.location.model;

/**
 * A province, with its codes in the shop (B2C), logistics (PD) and master data (MDM) systems.
 */
public class Province {

    private String name;
    private String b2cCode;
    private String pdCode;
    private String mdmCode;
    private long updateTime;

    /**
     * @param pdCode the logistics code, also called the les code
     */
    public Province(String name, String b2cCode, String pdCode, String mdmCode, long updateTime) {
        this.name = name;
        this.b2cCode = b2cCode;
        this.pdCode = pdCode;
        this.mdmCode = mdmCode;
        this.updateTime = updateTime;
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
