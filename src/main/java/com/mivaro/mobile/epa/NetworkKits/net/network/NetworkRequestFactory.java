package com.mivaro.mobile.epa.NetworkKits.net.network;

/**
 * Chooses the client of the kit's requests from the server's switches: OkHttp while its switch is
 * open, otherwise none, and the stack falls back to HttpURLConnection.
 */
public class NetworkRequestFactory {

    private static volatile boolean sOKHttpOpen = true;

    public static void setOKHttpOpen(boolean isOpen) {
        sOKHttpOpen = isOpen;
    }

    /** An open switch closes the encryption of the device id in the common headers. */
    public static void syncCloseHeadSecSwitch(boolean isOpen) {
        if (isOpen) {
            RequestHeaderHelper.getInstance().closeEncrypt();
        } else {
            RequestHeaderHelper.getInstance().openEncrypt();
        }
    }

    /** The client for the next request, null when HttpURLConnection is to be used. */
    public static NetworkRequest getNetworkRequest() {
        return sOKHttpOpen ? new OKHttpNetworkRequest() : null;
    }
}
