package com.mivaro.mobile.microshop.found.request;

// P11-SKELETON
public class MaterialListTask2 {
}
