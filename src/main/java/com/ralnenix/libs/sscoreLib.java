package com.ralnenix.libs;

import android.content.Context;

import com.ralnenix.libs.jvm.SingScoreso;

import com.tallazo.singscore.MI;

/**
 * 对接包装流程
 *	（1）iScore = sscoreLib.doInit(melody)
 *          初始化函数，输入参数为标准歌的path，清零平均分所需参数，返回值判断是否成功，成功就返回非零值，失败返回零
 *	（2）iScore = sscoreLib.doScoring(captureSeg(), AudioRecord.read())
 *          打分函数，输入参数为采集参数组和采集语音值得，返回5个参数
 *	（3）iScore = sscoreLib.doScoring(null, 0)
 *          打分函数，在最后要执行的打分，输入参数为空和个数为零，返回Is_End＝1和平均值分数，平均值分数有效值为  0=<x<=100
 *	（4）iScore = sscoreLib.doRelease()
 *          清空内存函数，可以不执行
 */

public class sscoreLib {
	/**
	 * All state is static and shared, so only one scoring session runs at a time.
	 */
	private static MI stand = new MI();  
	
	/**
	 * The arrays hold two entries, but only index 0 is read back.
	 */
	private static short ScoreOfPitch[] = new short[2]; //分数
	private static short FlagOfScore[] = new short[2];  //分数有效性标志 0为无效分数 1为新更新分数
	private static short freqPitch[] = new short[2];    //频率
	private static short isEndPitch[] = new short[2];   //结束标记
	private static int pitchNum = 0;					//环绕和评分技术	
	//可留测试使用
	public static boolean hasScoreFile = false;         //是否为服务器下载的打分文件
	public static short delaytime = 0;					//玩家唱歌与伴奏的差异延时
	public static int starttime = 0;					//当前录音点在歌曲当中的时间位置,用于伴奏显示
	
    // libsingScoreso.so is not in this project: the three private methods below hand on to its
    // Java replacement, com.ralnenix.libs.jvm.SingScoreso, and no library is loaded.
    
    /**
     * 初始化
     * @param path
     * @return
     */
    public static MI doInit(byte[] path,Context context){
    	// Calling init again releases the previous native scoring state before loading the new
    	// melody.
    	if(stand.pitch != null){
    		doRelease();
    		stand.pitch = null;
    	}
    	pitchNum = 0;
    	short b = doInit(path,stand,(short)0, (short)0,context);//与服务器商定，无论多少零都会放到“0”字节	
    	// Native init returns 0 on failure, so this returns null.
    	if(b==0) return null;
    	else return stand;
    }
    

    
    /**
     * 语音评分包装接口
     * @param buffer		amount*2字节大小的语音输入
     * @param amount		语音输入的采样个数
     * @param result		result[0]= isend,
     * 						result[1]=freqPitch[0];
     * 						result[2]=FlagOfScore[0];
     * 						result[3]=ScoreOfPitch[0];
     * 						表示频率，音波状态、与单个分数
     */
    public static void doScoring(byte[] buffer , int amount,short result[]){		
    	// Samples are 2 bytes each, so amount 1024 needs at least 2048 bytes. A short buffer or a
    	// result array under 4 leaves result untouched.
    	if(buffer==null||buffer.length<(amount*2)) return;
    	if(result==null||result.length<4) return;
    	// amount is cast to short, so values over 32767 wrap. For example, 40000 becomes -25536.
    	doScoring(buffer,(short)amount,delaytime,starttime, ScoreOfPitch, FlagOfScore, freqPitch, isEndPitch);//评分
    	result[0] = isEndPitch[0];
		result[1] = freqPitch[0];
		result[2] = FlagOfScore[0];
		result[3] = ScoreOfPitch[0];
		//android java层，进行环绕的总控制
		if(result[0] == 1){
			// Counts end flags. doInit resets it to 0.
			pitchNum++;	
		}
		// delaytime and starttime are one-shot. A value set before a call applies only to that
		// call.
		starttime = 0;
		delaytime = 0;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     *  初始化函数
     * @param 	URLName  			[IN] 标准音文件名
     * @param 	CroodInf   			[IN/OUT] 结构数组 每段60ms,大小686 标准音的 包括波形能量 倍频 精度等
     * @param 	DelayTime   		[IN] 玩家唱歌与伴奏的差异延时
     * @param 	DisplayTime     	[IN] 当前录音点在歌曲当中的时间位置,用于伴奏显示
     * @param 	context     		[IN] Context
     * @return short    			0 =>有问题或且需要初始化 	1=>没有问题 
     */	
    private static short doInit (byte[] URLName, MI CroodInf,  short DelayTime, short DisplayTime, Context context) { return SingScoreso.doInit(URLName, CroodInf); } 
    
    /**
     * 语音评分函数
     * @param Buffer           [IN] 音频输入
     * @param Amount 		   [IN] 音频大小
     * @param DelayTime  	   [IN] 玩家唱歌与伴奏的差异延时
     * @param DisplayTime      [IN] 当前录音点在歌曲当中的时间位置,用于伴奏显示
     * @param ScoreOfPitch     [OUT] 分数 只在is_Updated = 1 时有效
     * @param FlagOfScore      [OUT] 分数有效性标志 0为无效分数 1为新更新分数
     * @param freqPitch        [OUT] 频率
     * @param isEndPitch       [OUT] 结束标记
     * @return                 0 =>错误 	1=>没有错误 
     */	 
    private static short doScoring (byte[] Buffer ,  short Amount,  short DelayTime,  int DisplayTime,   short[] ScoreOfPitch, short[] FlagOfScore,short[] freqPitch,short[] isEndPitch) {
        return SingScoreso.doScoring(Buffer, Amount, DelayTime, DisplayTime, ScoreOfPitch, FlagOfScore, freqPitch, isEndPitch);
    }
        
    /**
     * 内存清空函数
     * @return short    0 =>有问题或且需要初始化 	1=>没有问题 
     */	
    private static short doRelease () { return SingScoreso.doRelease(); }   	      

    //////////////////////////////////////////////////////////////////////////////////////////////    
    

}
