/*
 * Empty interface that EditTextManager implements, declaring no methods.
 */
package com.mivaro.mobile.microshop.share.manager;

public interface ITextManager {


}
