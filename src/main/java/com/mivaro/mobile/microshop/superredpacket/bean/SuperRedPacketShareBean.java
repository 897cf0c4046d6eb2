package com.mivaro.mobile.microshop.superredpacket.bean;

// P11-SKELETON
public class SuperRedPacketShareBean {
}
