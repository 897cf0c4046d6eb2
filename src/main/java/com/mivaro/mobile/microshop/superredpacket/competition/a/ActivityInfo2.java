package com.mivaro.mobile.microshop.superredpacket.competition.a;

// P11-SKELETON
public class ActivityInfo2 {
}
