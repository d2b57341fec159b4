/*
 * Encodes PCM bytes into a stream through RalnenixAudiocodec. aacInit opens the stream and stores
 * the handle, inputEncoderFrame feeds 4096-byte chunks, and saveDataToFile releases it to a file
 * path. Enc and Release use the stored handle, so aacInit must come first.
 */
package com.ralnenix.libs;

import com.ralnenix.libs.jvm.RalnenixAudiocodec;

import android.content.Context;

public class aacEncoder{
	/**
	 * Static, so setChannel on any instance changes every encoder's next aacInit.
	 */
	public static int channelNum = 2;
	public static final int sampleRate = 44100;
	public long handle;
	public int[] initResult;
	public static long Init(Context c,int bitrate,int nbitsPerSample,int sampleRate,int[]result,int []real_buf_size) { return RalnenixAudiocodec.initStream(bitrate, nbitsPerSample, sampleRate, result, real_buf_size); }//初始化录音应该调用的函数
	public int Enc(long handle,int size,byte[] data) { return RalnenixAudiocodec.encodeStream(handle, size, data); }
	public int Release(long handle,String filePath) { return RalnenixAudiocodec.releaseStream(handle, filePath); }
	Context context;
	public aacEncoder(Context context){
		this.context = context;
	}
	 private byte[]bufferout = new byte[8192];
	 byte[] data = new byte[1024*4];
	 int count = 0;
	public  int aacInit(){
		 int lChannel = channelNum;                    // Number of Channels
		 // For 2 channels: 64000 * 2 * 2 = 256000 bits per second.
		 int lChannelBitRate = 64000 * lChannel * 2;  // bits per second   
		 initResult = new int[1];
		 int[] real_buf_size = new int[1];
		 handle = Init(context,lChannelBitRate, lChannel, sampleRate, initResult, real_buf_size);
		return initResult[0];
	}
    /**
     * Copies whole 4096-byte chunks into this.data and encodes each; a buffer under 4096 bytes, or
     * any tail shorter than that, is not encoded. For example, 10000 bytes encodes two chunks.
     */
    public void inputEncoderFrame(byte[] data,int bufSize)
    {
    	if(bufSize<this.data.length)
    		return;
    	int readSize = 0;
    	int size = 0;
    	while(readSize!=bufSize)
    	{
    		if(bufSize-readSize<this.data.length)
    			return;
    		count++;
    		System.arraycopy(data, readSize, this.data, 0, this.data.length);
    		size = this.data.length;
    		readSize+=size;
    		Enc(handle, size, this.data);
    	}
    }
	
	public int saveDataToFile(String filePath){
		return Release(handle,filePath);
	}
	public void setChannel(int channel)
	{
		channelNum = channel;
	}
	 // libAudiocnMP4codec.so is not in this project: the methods above hand on to its Java replacement,
	 // com.ralnenix.libs.jvm.RalnenixAudiocodec, and no library is loaded.
}
