package com.mivaro.mobile.microshop.suxiaopu.params;

// P11-SKELETON
public class StorageRequestParams {
}
