/*
 * Orders version strings, with nulls first, by splitting them on runs of non-alphanumerics and
 * comparing segment by segment. For example, "1.2.10" and "1.2.9" split to [1,2,10] and [1,2,9],
 * and the result is 10 - 9 = 1.
 */
package com.lansatro.tisp.hslib.version;

import java.util.Comparator;

/**
 * 自定义版本更新比较器
 */

public class VersionComparator implements Comparator<String> {
	@Override
	public int compare(String v1, String v2) {
		if (v1 == null && v2 == null) {
			return 0;
		}
		if (v1 == null) {
			return -1;
		}
		if (v2 == null) {
			return 1;
		}
		String[] v1Array = v1.split("[^a-zA-Z0-9]+");
		String[] v2Array = v2.split("[^a-zA-Z0-9]+");
		int len = Math.min(v1Array.length, v2Array.length);
		// i can reach len so that the length checks settle unequal lengths: "1.2" against "1.2.1"
		// returns -1 at i = 2.
		for (int i = 0; i <= len; i++) {
			if (i == v1Array.length) {
				return (i == v2Array.length) ? 0 : -1;
			}
			if (i == v2Array.length) {
				return 1;
			}
			// A segment that does not parse as an int keeps MAX_VALUE, so "beta" sorts after any
			// number. Two such segments fall through to String.compareTo. Segments are never
			// negative because '-' acts as a separator.
			int number1 = Integer.MAX_VALUE, number2 = Integer.MAX_VALUE;
			try {
				number1 = Integer.parseInt(v1Array[i]);
			} catch (Exception e) {
			}

			try {
				number2 = Integer.parseInt(v2Array[i]);
			} catch (Exception e) {
			}
			if (number1 != number2) {
				return number1 - number2;
			}
			int charResult = v1Array[i].compareTo(v2Array[i]);
			if (charResult != 0) {
				return charResult;
			}
		}
		return 0;
	}
}
