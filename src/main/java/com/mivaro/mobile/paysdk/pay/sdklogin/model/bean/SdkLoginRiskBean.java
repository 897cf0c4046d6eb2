/*
 * Holds the title and message of a risk-control prompt, readable through getters only.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.model.bean;

public class SdkLoginRiskBean {
    private String riskTitle;

    private String riskMessage;

    public String getRiskTitle() {
        return riskTitle;
    }

    public String getRiskMessage() {
        return riskMessage;
    }
}
