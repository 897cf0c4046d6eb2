/*
 * Wraps the list of switch entries that SwitchQuery builds from one reply.
 */
package com.mivaro.mobile.microshop.base.initial.switches;

import java.util.List;

public class SwitchResult {
	private List<SwitchItem> switches;

	public List<SwitchItem> getSwitches() {
		return switches;
	}

	public void setSwitches(List<SwitchItem> switches) {
		this.switches = switches;
	}
}
