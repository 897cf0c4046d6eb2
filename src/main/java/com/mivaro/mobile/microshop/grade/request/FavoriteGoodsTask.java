package com.mivaro.mobile.microshop.grade.request;

// P11-SKELETON
public class FavoriteGoodsTask {
}
