/*
 * Null-safe emptiness check: a whitespace-only string counts as not empty.
 */
package com.tencent.msdk.tools;

public class T {

	public static boolean ckIsEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
