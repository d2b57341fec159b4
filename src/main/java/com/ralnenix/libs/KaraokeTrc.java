package com.ralnenix.libs;

public class KaraokeTrc {
	/**
	 * Plain string in, string out. The work is done in libKaraokeTrc.
	 */
	public static native String encrypt(String str);
	public static native String decrypt(String str);
	static {
		System.loadLibrary("KaraokeTrc") ;
	}		
}
