package com.mivaro.oneplayer.control.control;

import com.mivaro.oneplayer.control.control.own.OwnControl;

/**
 * Creates the control a bridge drives: the player's own control over its player view.
 */
public class ControlFactory {

    public static IControl create(ControlParam param) {
        return new OwnControl(param);
    }
}
