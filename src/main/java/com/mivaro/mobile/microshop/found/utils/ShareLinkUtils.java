package com.mivaro.mobile.microshop.found.utils;

// P11-SKELETON
public class ShareLinkUtils {
}
