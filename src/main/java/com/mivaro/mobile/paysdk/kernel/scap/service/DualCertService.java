package com.mivaro.mobile.paysdk.kernel.scap.service;

// SKELETON (to fill)
public class DualCertService {
}
