package com.mivaro.mobile.microshop.team.view;

// P11-SKELETON
public class PieSlice {
}
