package com.mivaro.mobile.components.vlayout.layout;

import com.mivaro.mobile.components.vlayout.LayoutHelper;

/**
 * A section of one full-width item.
 */
public class SingleLayoutHelper extends LayoutHelper {
}
