package com.mivaro.mobile.microshop.found.framework;

// P11-SKELETON
public class ZalneRaPlayerPresenter {
}
