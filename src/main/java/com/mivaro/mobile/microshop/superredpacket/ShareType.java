/*
 * Declares an empty marker annotation with no elements and default class retention.
 */
package com.mivaro.mobile.microshop.superredpacket;

public @interface ShareType {
}
