package com.mivaro.mobile.components.vlayout.layout;

import com.mivaro.mobile.components.vlayout.LayoutHelper;

/**
 * A section of full-width items one below the other.
 */
public class LinearLayoutHelper extends LayoutHelper {
}
