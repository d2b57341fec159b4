/*
 * Writes debug lines under the tag Kalaok, only while NetConfig.debugEnabled is set, prefixing
 * each message with the caller's simple class name and line number.
 */
package com.ralnenix.kalaoke.util;

import android.util.Log;

public class KalaokLog {
	public static void log(String msg){
		if (NetConfig.debugEnabled==false)
			return;
		if (msg==null) 
			return;		
		StackTraceElement[] traces = new Throwable().getStackTrace();		

		if (traces.length > 1) {
			// Index 1 is the frame that called log.
			StackTraceElement trace = traces[1];
			String className = trace.getClassName();
			String[] temp = className.split("\\.");
			int length = temp.length - 1;
			msg = temp[length] +"第"+ trace.getLineNumber() + "行:---------" + msg;
		}
		Log.d("Kalaok", msg);
	}
	
}
