package com.mivaro.mobile.microshop.report.request;

// P11-SKELETON
public class TalkTokenTask {
}
