/*
 * Callback that receives one HomeCouponItemInfoBean through onCouponSelected.
 */
package com.mivaro.mobile.microshop.popularize;

import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;

public interface onCouponCallBack {
	void onCouponSelected(HomeCouponItemInfoBean bean);
}
