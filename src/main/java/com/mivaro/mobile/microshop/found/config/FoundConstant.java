/*
 * Declares an empty marker interface for the found feature's constants; it has no members.
 */
package com.mivaro.mobile.microshop.found.config;

public interface FoundConstant {
}
