package com.mivaro.mobile.microshop.suxiaopu.task;

// P11-SKELETON
public class StorageGoodsListTask {
}
