/*
 * Immutable bundle of share links for a commodity: QR code, page URL, short URL and command URL,
 * set once in the constructor as public final fields.
 */
package com.mivaro.mobile.microshop.popularize.bean;

public class CarrefourShareBean {
    public final String spQRCode;
    public final String spPageUrl;
    public final String shortUrl;
    public final String commandUrl;

    public CarrefourShareBean(String spQRCode, String spPageUrl, String shortUrl, String commandUrl) {
        this.spQRCode = spQRCode;
        this.spPageUrl = spPageUrl;
        this.shortUrl = shortUrl;
        this.commandUrl = commandUrl;
    }
}
