package com.mivaro.mobile.microshop.business;

import com.mivaro.mobile.microshop.entity.ShareImage;
import com.mivaro.mobile.microshop.request.BaseRequestManager;

/**
 * The picture share of a commodity: the address its QR code leads to.
 */
public class RequestManager extends BaseRequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /** 968 ShareImage (its url goes into the QR code), 969 failure. */
    public void requestShareImage(String partNumber, String merchant) {
        // path not in the tree: guessed from the method name (share picture of a commodity)
        get("queryShareImage.do", 968, 969).param("partNumber", partNumber).param("merchant", merchant)
                .as(ShareImage.class).execute();
    }
}
