package com.ralnenix.kalaoke.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetConfig {
	/**
	 * Read by KalaokLog; while false nothing is logged.
	 */
	public static boolean debugEnabled = false;

	/**
	 * Resolves the name over DNS and blocks until done; returns "" when it cannot be resolved.
	 */
	public static String getHostAddress2(){
		String ip;
		try {
			ip = InetAddress.getByName("tvgw.yy.com"
					).getHostAddress();
			return ip;
		} catch (UnknownHostException e) {

			e.printStackTrace();
		}
		return "";
	}
}
