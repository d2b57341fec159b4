package com.ralnenix.karaoke.interfaces.play.base;

/**
 * onStop and onComplete are separate: a stop versus reaching the end.
 */
public interface IBasePlayEngineListener{
	// 结束
	void onStop();

	// 开始播放
	void onStart();

	//暂停播放
	void onPause();

	// 播放结束
	void onComplete();

}
