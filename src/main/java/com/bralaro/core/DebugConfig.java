/*
 * Global debug switches; AccountManager.setShowLog writes debug, and verbose is plain static
 * state.
 */
package com.bralaro.core;

public class DebugConfig {
	public static boolean debug;

	public static boolean verbose;
}
