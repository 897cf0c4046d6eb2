package com.mivaro.mobile.microshop.report.widget.monthpicker;

/**
 * An empty interface that declares no methods or constants.
 */
public interface IWheelPicker {
}
