package com.mivaro.mobile.microshop.invite.model;

// P11-SKELETON
public class CpaUrlInfo {
}
