package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean;

// P11-SKELETON
public class ReportCount {
}
