/*
 * An empty interface with no methods, usable only as a shared marker type.
 */
package com.mivaro.mobile.microshop.hotsale.bean;

public interface HotSaleCommodity {

}
