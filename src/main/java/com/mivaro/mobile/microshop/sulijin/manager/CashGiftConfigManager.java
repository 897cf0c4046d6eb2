package com.mivaro.mobile.microshop.sulijin.manager;

// P11-SKELETON
public class CashGiftConfigManager {
}
