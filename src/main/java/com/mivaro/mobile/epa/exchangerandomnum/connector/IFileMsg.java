/*
 * Declares an interface with no members; implementing it adds no methods or constants.
 */
package com.mivaro.mobile.epa.exchangerandomnum.connector;

public interface IFileMsg {
}
