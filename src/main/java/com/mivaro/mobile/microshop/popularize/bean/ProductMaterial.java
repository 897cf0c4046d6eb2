/*
 * Adds no members; all state and behaviour come from BaseCommodity.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.bean.BaseCommodity;

public class ProductMaterial extends BaseCommodity {


}
