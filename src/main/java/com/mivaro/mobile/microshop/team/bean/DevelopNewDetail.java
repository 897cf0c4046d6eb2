package com.mivaro.mobile.microshop.team.bean;

// P11-SKELETON
public class DevelopNewDetail {
}
