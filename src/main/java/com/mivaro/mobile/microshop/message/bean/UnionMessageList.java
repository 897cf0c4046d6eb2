package com.mivaro.mobile.microshop.message.bean;

// P11-SKELETON
public class UnionMessageList {
}
