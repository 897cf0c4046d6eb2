/*
 * Declares an empty public class with no fields or methods.
 */
package com.mivaro.mobile.microshop.popularize.controller;

public class ShareControllerPlaceholder{

}
