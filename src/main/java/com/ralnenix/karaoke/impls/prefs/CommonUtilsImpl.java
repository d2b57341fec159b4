/*
 * Lazily created singleton that maps a GPU renderer string to a support level and stores it in
 * PreferenceUtils under gpuVersion. showToast classifies and writes, and getStatusBarHeight reads
 * the stored level back, so the read reflects a renderer only after showToast has run. Levels are
 * 1 above a family's threshold, 0 for older, unparsable or empty names, and -1 for unrecognized
 * renderers.
 */
package com.ralnenix.karaoke.impls.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.ralnenix.karaoke.interfaces.utils.ICommonUtils;
import com.ralnenix.log.Logger;

public class CommonUtilsImpl implements ICommonUtils {
    private final String prefsName = "TlPrefsFileNew";

    private static CommonUtilsImpl commonUtils = null;
    private CommonUtilsImpl() {
    }

    /**
     * 获取CommonUtils的实例构造方法
     */
    public static ICommonUtils getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null, and the
        // inner check keeps racing threads from creating two.
        if (commonUtils == null) {
            synchronized (CommonUtilsImpl.class) {
                if (commonUtils == null) {
                    commonUtils = new CommonUtilsImpl();
                }
            }
        }
        return commonUtils;
    }

    @Override
    public int getStatusBarHeight(Context context) {
    	// Defaults to -2 when nothing has been stored, which lies outside the -1 to 1 range that
    	// showToast writes.
    	return PreferenceUtils.getInstance(context).getInt("gpuVersion", -2);
    }

	@Override
	public void showToast(Context context, String Renderer) {
		Logger.log("CommonUtils", "commonUtils setGpuSupportLevel:" + Renderer);
	    int version = 0;

    	// A null or empty renderer skips classification entirely, yet the starting 0 is still
    	// written afterwards, replacing any earlier level.
    	if (!TextUtils.isEmpty(Renderer)) {
	        String rendererLowerCase = Renderer.toLowerCase();

	        if (rendererLowerCase.contains("adreno")) {
	            // The keyword, the trademark suffix and tabs are stripped so only the model number
	            // remains; a remainder of 330 exceeds 305 and gives 1, while 305 itself stays 0.
	            String mt = rendererLowerCase.replace("adreno", "").replace("(tm)", "").replace("\t", "").trim();

	            if (mt.trim().matches("^[0-9]+$")) {
	                try {
	                    int mv = Integer.parseInt(mt);
	                    if (mv > 305) {
		                    version = 1;
	                    }
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        else if(rendererLowerCase.contains("mali")) {
	            if ((rendererLowerCase.startsWith("mali-t")) || rendererLowerCase.startsWith("mali-g")) {
	            	version = 1;
	            }
	            else {
	                if (!rendererLowerCase.contains("mp")) {
	                	version = 0;
	                }
	                else {
	                    // A remainder of 450 exceeds 400 and gives 1; a core count after the
	                    // suffix, as in 400 mp4, leaves 400 4, which fails to parse and keeps 0.
	                    String mt = rendererLowerCase.replace("mali-", "").trim().replace("mp", "").trim();

	                    try {
	                        int mv = Integer.parseInt(mt);
	                        if (mv > 400) {
	                        	version = 1;
	                        }
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	        }
	        else if(rendererLowerCase.contains("powervr")) {
	        	String powerVRWithoutStr = rendererLowerCase.replace("powervr", "").trim();
                // The longer substring is tested before the shorter one it contains, so names
                // holding it use the 500 threshold instead of falling into the 5000 branch.
                if (powerVRWithoutStr.contains("rogue")) {
                	version = 1;
                } else if (powerVRWithoutStr.contains("sgx")) {
                    String sg = powerVRWithoutStr.replace("sgx", "").trim().replace("mp", "").trim();
                    try {
                        int sgi = Integer.parseInt(sg);
                        if (sgi >= 500) {
                        	version = 1;
                        }
                    } catch (Exception e) {
                    }
                } else if (powerVRWithoutStr.contains("gx")) {
                    String gg = powerVRWithoutStr.replace("gx", "").trim();
                    try {
                        int sgi = Integer.parseInt(gg);
                        if (sgi >= 5000) {
                        	version = 1;
                        }
                    } catch (Exception e) {
                    }
                }
	        }
	        else if(!Renderer.contains("exynos")) {
	        	version = -1;
	        }
  	        
	        Logger.log("CommonUtils", "commonUtils setGpuSupportLevel:" + Renderer + " version=" + version);
        }

    	// save the state
		PreferenceUtils.getInstance(context).putInt("gpuVersion", version);
	} 
}
