/*
 * Declares one static native String method; the private constructor prevents instances.
 */
package com.jalritra;

public final class NativeStrings {
	
	public native static String WKTUBz();
	
	private NativeStrings() {}
	
}
