// Stand-in for the SDK core's crash-log levels (not in this repository).
package com.tencent.msdk.stat;

public enum eBuglyLogLevel {
	eBuglyLogLevel_I
}
