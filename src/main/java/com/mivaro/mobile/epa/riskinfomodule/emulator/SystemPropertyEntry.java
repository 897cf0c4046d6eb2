/*
 * Pairs a property name with the text its value must contain; null means any non-empty value
 * matches.
 */
package com.mivaro.mobile.epa.riskinfomodule.emulator;

public class SystemPropertyEntry {
	public String name;
	public String expectedValue;

	public SystemPropertyEntry(String name, String value)  {
		this.name = name;
		this.expectedValue = value;
	}
}
