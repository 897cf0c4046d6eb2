package com.mivaro.mobile.microshop.suxiaopu.viewholder;

// P11-SKELETON
public class SelectGoodsViewHolder {
}
