/*
 * Holds the view type codes that PlatformGiftAdapter reads from GiftBase.getType to choose each
 * row's holder and layout.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.adapter;

public interface ConstantPlatformGift {

    // 与view的type对应
    /** 头部图片 */
    int TYPE_HEADER_IMAGE = 1;
    /** tab */
    int TYPE_TAB = 2;
    /** 文字标题 */
    int TYPE_BLANK = 3;
    /** 领取按钮 */
    int TYPE_ACTIVE = 4;
    /** 页面数据底部提示 */
    int TYPE_BOTTOM = 5;

}
