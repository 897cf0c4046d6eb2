package com.mivaro.mobile.microshop.popularize.controller;

// P11-SKELETON
public class ShareCardController {
}
