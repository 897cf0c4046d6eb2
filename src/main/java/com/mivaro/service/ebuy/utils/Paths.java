/*
 * Declares an empty class with no fields or methods.
 */
package com.mivaro.service.ebuy.utils;

public class Paths {
}
