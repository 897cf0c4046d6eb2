/*
 * Empty interface implemented by the abstract CardManager, declaring no methods.
 */
package com.mivaro.mobile.microshop.share.manager;

public interface ICardManager {

}
