/*
 * Declares an empty interface; implementing classes owe it no methods.
 */
package com.mivaro.mobile.microshop.bean;

public interface IPackageCommodity {
}
