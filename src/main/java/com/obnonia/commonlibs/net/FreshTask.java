package com.obnonia.commonlibs.net;

/**
 * Work that TaskFreshLoop runs again and again at its scheduled interval.
 */
public interface FreshTask {
	void onFresh();
}
