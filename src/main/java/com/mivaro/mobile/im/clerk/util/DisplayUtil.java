package com.mivaro.mobile.im.clerk.util;

/** The name under which the product pages convert sizes and read the screen: DensityUtil2's. */
public class DisplayUtil extends DensityUtil2 {
}
