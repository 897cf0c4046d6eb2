package com.mivaro.mobile.microshop.redpacket.model;

// P11-SKELETON
public class RecordQueryResult {
}
