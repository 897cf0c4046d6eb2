package com.mivaro.mobile.microshop.suxiaopu.common;

// P11-SKELETON
public class StorageRequestParams {
}
