package com.mivaro.mobile.microshop.home.view;

/**
 * 可以用于实现多态
 */

public interface BaseView {
}
