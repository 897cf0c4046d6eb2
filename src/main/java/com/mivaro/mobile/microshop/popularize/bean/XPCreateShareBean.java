package com.mivaro.mobile.microshop.popularize.bean;

// P11-SKELETON
public class XPCreateShareBean {
}
