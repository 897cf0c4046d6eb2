package com.mivaro.mobile.microshop.category.bean;

// P11-SKELETON
public class SearchRouteModel {
}
