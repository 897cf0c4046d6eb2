/*
 * Samsung adapter that adds nothing and inherits all behaviour from DefaultSystem.
 */
package com.mivaro.mobile.paysdk.kernel.system.vendor;

public class SamsungSystem  extends DefaultSystem{
}
