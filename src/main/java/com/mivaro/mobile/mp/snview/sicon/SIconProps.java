package com.mivaro.mobile.mp.snview.sicon;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * Tag of an icon.
 */
public class SIconProps extends SBaseViewTag {
}
