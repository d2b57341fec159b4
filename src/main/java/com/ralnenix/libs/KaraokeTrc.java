package com.ralnenix.libs;

import com.ralnenix.libs.jvm.KaraokeTrcStandIn;

public class KaraokeTrc {
	/**
	 * Plain string in, string out. The work is done in libKaraokeTrc.
	 */
	public static String encrypt(String str) { return KaraokeTrcStandIn.pass(str); }
	public static String decrypt(String str) { return KaraokeTrcStandIn.pass(str); }
	// libKaraokeTrc.so is not in this project: the methods above hand on to its Java replacement,
	// com.ralnenix.libs.jvm.KaraokeTrcStandIn (a stand-in that decodes nothing), and no library is loaded.
}
