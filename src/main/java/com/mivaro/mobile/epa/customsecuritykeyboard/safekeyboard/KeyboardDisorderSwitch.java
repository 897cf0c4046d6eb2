/*
 * Reports whether the switch keyed "keyboardDisorder" exists and holds "open"; a missing switch
 * counts as disabled.
 */
package com.mivaro.mobile.epa.customsecuritykeyboard.safekeyboard;

import com.mivaro.mobile.epa.switchmodule.SwitchProxy;

public class KeyboardDisorderSwitch {
	public boolean isEnabled() {
		if (SwitchProxy.getSwitchData("keyboardDisorder") != null) {
			return "open".equals(SwitchProxy.getSwitchData("keyboardDisorder").getValue());
		}
		return false;
	}
}
