package com.mivaro.mobile.im.clerk.util;

/** The name under which the product pages read the screen size: DensityUtil2's. */
public class ScreenUtil extends DensityUtil2 {
}
