/*
 * Reads the stack at index 1, the caller of getLineInfo, to build a log prefix.
 */
package com.Sdk.Tool;

public class SysUtils {

	/** The caller's file and line, "File.java:42 ", to start a log line with. */
	public static String getLineInfo() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		return caller.getFileName() + ":" + caller.getLineNumber() + " ";
	}
}
