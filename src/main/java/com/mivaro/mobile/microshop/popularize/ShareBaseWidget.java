/*
 * Empty fragment subclass; all its behavior comes from WidgetBaseFragment.
 */
package com.mivaro.mobile.microshop.popularize;

import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;

public class ShareBaseWidget extends WidgetBaseFragment {
}
