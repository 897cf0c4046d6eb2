package com.mivaro.mobile.microshop.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.HashMap;

import org.junit.Test;

/** The link parameters that the router and the H5 bridge read from a page link. */
public class UrlParamUtilTest {

    @Test
    public void routerLinkGivesItsDecodedParameters() {
        Bundle bundle = UrlParamUtil.parseBundle("https://m.example.test/page?adTypeCode=1001&title=%E5%A5%BD&empty=");
        assertEquals("1001", bundle.getString("adTypeCode"));
        assertEquals("\u597d", bundle.getString("title"));
        assertFalse(bundle.containsKey("empty"));
    }

    @Test
    public void bridgeMapKeepsTheLastOfARepeatedKeyAndIsNullWithoutQuery() {
        HashMap<String, String> map = UrlParamUtil.parseParamMap("mivaro://x?a=1&a=2&b=c%20d");
        assertEquals("2", map.get("a"));
        assertEquals("c d", map.get("b"));
        assertNull(UrlParamUtil.parseParamMap("mivaro://x"));
    }

    @Test
    public void onlyHttpLinksAreWebLinks() {
        assertTrue(UrlParamUtil.isHttpUrl("https://m.example.test"));
        assertFalse(UrlParamUtil.isHttpUrl("mivaro://x"));
        assertFalse(UrlParamUtil.isHttpUrl(null));
    }
}
