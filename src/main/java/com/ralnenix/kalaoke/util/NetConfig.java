package com.ralnenix.kalaoke.util;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetConfig {
	/**
	 * Read by KalaokLog; while false nothing is logged.
	 */
	public static boolean debugEnabled = false;

	/**
	 * Resolves the gateway's host, the app's yy_gateway setting, over DNS and blocks until done;
	 * returns "" when it cannot be resolved.
	 */
	public static String getHostAddress2(){
		String ip;
		try {
			ip = InetAddress.getByName(KaraokeApplication.getAppContext().getString(R.string.yy_gateway)
					).getHostAddress();
			return ip;
		} catch (UnknownHostException e) {

			e.printStackTrace();
		}
		return "";
	}
}
