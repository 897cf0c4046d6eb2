package com.mivaro.mobile.microshop.complaint.bean;

// P11-SKELETON
public class ComplaintH5Bean {
}
