package com.mivaro.mobile.mp.snview.spage;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * Tag of a page's scroll view.
 */
public class SPageTag extends SBaseViewTag {
}
