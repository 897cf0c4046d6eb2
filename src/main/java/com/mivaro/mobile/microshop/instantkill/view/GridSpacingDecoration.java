package com.mivaro.mobile.microshop.instantkill.view;

// P11-SKELETON
public class GridSpacingDecoration {
}
