package com.mivaro.mobile.microshop.pingou.util;

// P11-SKELETON
public class OriginUtils {
}
