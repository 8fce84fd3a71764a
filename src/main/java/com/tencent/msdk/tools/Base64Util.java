/*
 * Encodes to Base64 on one line: NO_WRAP inserts no line breaks.
 */
package com.tencent.msdk.tools;

public class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
