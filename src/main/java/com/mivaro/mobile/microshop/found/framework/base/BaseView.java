/*
 * Empty marker type that bounds the view parameter of presenters.
 */
package com.mivaro.mobile.microshop.found.framework.base;

public interface BaseView {
}
