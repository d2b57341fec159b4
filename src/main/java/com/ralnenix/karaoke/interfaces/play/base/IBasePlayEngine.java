/*
 * A player contract generic over its media type T. The caller supplies a view, a play-URL result
 * and the media, then drives playback and reads its state, duration and position.
 */
package com.ralnenix.karaoke.interfaces.play.base;

import com.ralnenix.karaoke.impls.ui.base.BaseVideoView;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetPlayUrlResult;

public interface IBasePlayEngine<T> {

	public void setView(BaseVideoView baseVideoView);

	public void setPlayUrlResult(IUgcGetPlayUrlResult playUrlResult);

	public void setMedia(T media);

	public T getMedia();

	public PlayStatus getPlayStatus();

	public int getDuration();

	public int getPosition();

	/**
	 * The target position is given in milliseconds.
	 */
	public void seekTo(int ms);

	public void pause();

	public void play();

	public void stop();

	public void release();
}
