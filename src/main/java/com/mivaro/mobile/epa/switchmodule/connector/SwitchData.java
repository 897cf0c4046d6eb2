/*
 * Declares a switch entry whose value is read as a string.
 */
package com.mivaro.mobile.epa.switchmodule.connector;

public interface SwitchData {

    String getValue();
}
