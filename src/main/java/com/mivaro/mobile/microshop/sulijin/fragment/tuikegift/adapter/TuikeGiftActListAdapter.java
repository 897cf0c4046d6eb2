package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.adapter;

// P11-SKELETON
public class TuikeGiftActListAdapter {
}
