package com.mivaro.mobile.microshop.base.pageroute;

import com.mivaro.mobile.pageroute.PageConstants;

/**
 * Union模块页面常量
 */

public interface UnionPageConstants extends PageConstants {
}
