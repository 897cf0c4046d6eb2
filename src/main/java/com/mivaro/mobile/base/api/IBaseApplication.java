/*
 * Empty interface with no methods, for application classes to implement as a common type.
 */
package com.mivaro.mobile.base.api;

public interface IBaseApplication {
}
