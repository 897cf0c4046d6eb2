/*
 * Declares an empty marker interface that has no methods.
 */
package com.mivaro.mobile.epa.switchmodule.connector;

public interface SwitchDate {

}
