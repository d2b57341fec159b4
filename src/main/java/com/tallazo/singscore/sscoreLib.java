/*
 * Static front for a singing-score engine: doInit loads reference data into the shared MI, and
 * each doScoring call passes one block of PCM bytes and copies the engine's outputs into the
 * caller's array. All state is static and shared across calls: the MI, the output arrays, the
 * pitch counter, and the delay and start offsets.
 */
package com.tallazo.singscore;

import android.content.Context;

import com.ralnenix.libs.jvm.SingScoreso;

public class sscoreLib {
    // libsingScoreso.so is not in this project: the three private methods below hand on to its
    // Java replacement, com.ralnenix.libs.jvm.SingScoreso, and no library is loaded.
	
    private static short doInit(byte[] b, MI m, short edit, short language, Context context) { return SingScoreso.doInit(b, m); }
    
    public static MI doInit(byte[] b, Context context) {
    	
    	// An earlier load is released and its pitch cleared, so repeated doInit calls reuse the
    	// single static MI.
    	if(stand.pitch!=null)
		{
			doRelease();
			stand.pitch=null;
		}
    	short ret;
    	
    	pitchNum = 0;
    	ret = doInit(b, stand, (short)0, (short)0, context);
    	// A zero return means failure and gives null; any other value returns the shared instance,
    	// not a new one.
    	if(ret == 0)
    		return null;
    	else
    		return stand;
    } 
    
    private static short doScoring(byte[] pcmdata, short len,
            short delayTime, int startID,
            short [] Score,
            short [] flag,
            short [] freq, 
            short [] isEnd) {
        return SingScoreso.doScoring(pcmdata, len, delayTime, startID, Score, flag, freq, isEnd);
    }
    
    private static short doRelease() { return SingScoreso.doRelease(); }
    
//retArray[0] = isEnd, isEndPitch[0]
//retArray[1] = freq, freqPitch[0]
//retArray[2] = flag, FlagOfScore[0]
//retArray[3] = score, ScoreOfPitch[0]
    public static void doScoring(byte[] pcmdata, int len, short[] retArray)
    {
    	// pcmdata must hold at least len*2 bytes, so len 512 needs 1024 bytes; on bad input the
    	// method returns and leaves retArray unchanged.
    	if(pcmdata==null 
    			|| pcmdata.length<(len*2) 
    			|| retArray==null 
    			|| retArray.length<4)
    		return ;;
    	
    	
        doScoring(pcmdata, (short)len, delaytime, starttime, 
    		ScoreOfPitch,
    	    FlagOfScore,
    	    freqPitch,
    	    isEndPitch);
        retArray[0] = isEndPitch[0];
        retArray[1] = freqPitch[0];
        retArray[2] = FlagOfScore[0];
        retArray[3] = ScoreOfPitch[0];
        
		// An isEnd value of 1 marks a finished note and adds one to pitchNum.
		if(retArray[0] == 1)
			pitchNum++;
		
		// The offsets are used by a single call and then reset to zero.
		starttime = 0;
		delaytime = 0;
    }
    
    private static short[] ScoreOfPitch;
    private static short[] FlagOfScore;
    private static short[] freqPitch;
    private static short[] isEndPitch;
    private static MI stand;
    
    private static int pitchNum;
    
    public static boolean hasScoreFile;
    public static short delaytime;
    public static int starttime;
    
    static {
    	stand = new MI();
    	// Each array has two slots, but only index 0 is copied out.
    	ScoreOfPitch = new short[2];
    	FlagOfScore = new short[2];
    	freqPitch = new short[2];
    	isEndPitch = new short[2];
    	pitchNum = 0;
    	delaytime = 0;
    	starttime = 0;
    }
}
