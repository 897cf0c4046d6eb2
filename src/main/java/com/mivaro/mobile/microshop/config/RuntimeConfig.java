/*
 * Two mutable static strings shared across the whole process, both starting empty.
 */
package com.mivaro.mobile.microshop.config;

public class RuntimeConfig {
    public static  String firstValue = "";
    public static  String secondValue = "";
}
