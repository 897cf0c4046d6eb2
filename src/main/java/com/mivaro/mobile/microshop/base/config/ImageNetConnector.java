/*
 * Opens image connections after passing the URL through the shared HttpUrlFilter, then hands the
 * result to DefaultNetConnector. Scheme completion always runs, but the https upgrade runs only
 * while the filter is enabled.
 */
package com.mivaro.mobile.microshop.base.config;

import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnection;
import com.mivaro.mobile.ebuy.snsdk.cache.net.DefaultNetConnector;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.net.MalformedURLException;
import java.net.URL;

public class ImageNetConnector extends DefaultNetConnector {

    private HttpUrlFilter filter;

    public ImageNetConnector(HttpUrlFilter filter) {
        this.filter = filter;
    }

    @Override
    public NetConnection openConnection(String url) {
        if (null != filter) {
            url = filter.performModify(url);
            if (filter.enabled) {
                try {
                    URL newUrl = new URL(url);
                    // If parsing fails, the scheme-completed string is still used;
                    // performFiltering returns non-null for non-null input.
                    url = filter.performFiltering(newUrl).toString();
                } catch (MalformedURLException e) {
                    SuningLog.e("ImageNetConnector", e);
                }
            }
        }
        return super.openConnection(url);
    }
}
