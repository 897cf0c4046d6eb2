package com.mivaro.mobile.microshop.webview.utils;

// P11-SKELETON
public class BaseGetRequest {
}
