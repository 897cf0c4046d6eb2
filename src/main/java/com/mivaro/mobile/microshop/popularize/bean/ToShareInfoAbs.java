package com.mivaro.mobile.microshop.popularize.bean;

import java.io.Serializable;

/**
 * Base of the share data that the activity share page shows: activity, red packet or selection.
 */
public abstract class ToShareInfoAbs implements IToShareInfo, Serializable {
}
