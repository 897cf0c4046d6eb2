package com.mivaro.mobile.paysdk.pay.assist.singleclick.opensc;

// SKELETON (to fill)
public class OpenScVerifyFragment {
}
