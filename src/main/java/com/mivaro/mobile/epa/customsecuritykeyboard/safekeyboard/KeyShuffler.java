/*
 * Refills the caller's list with the digit strings "0" to "9" and reorders it in place with one
 * random swap per position. The same list object is returned.
 */
package com.mivaro.mobile.epa.customsecuritykeyboard.safekeyboard;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class KeyShuffler {

	public KeyShuffler() {
	}

	public static List<String> shuffleDigits(List<String> arrayList) {
		arrayList.clear();
		for (int i = 0; i < 10; i++) {
			arrayList.add("" + i);
		}
		int size = arrayList.size();
		Random random = new Random();
		for (int i = 0; i < size; i++) {
			Collections.swap(arrayList, i, random.nextInt(size));
		}
		return arrayList;
	}
}
