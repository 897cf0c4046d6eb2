package com.mivaro.mobile.microshop.bean;

import java.io.Serializable;

/**
 * The content a share page hands on to its share helper and cells. The pages that use it only
 * pass it along; none of them reads or fills a field of it.
 */
public class ShareInfo implements Serializable {
}
