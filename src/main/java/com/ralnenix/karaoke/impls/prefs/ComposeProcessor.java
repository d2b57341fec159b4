/*
 * Drives an AVComposerWithProgress through the IComposeProcessor calls. The setters store paths,
 * an offset and an int passed to setIsMV, and stop() launches compose. Composer callbacks report
 * progress through onFinish and completion through onStart. After one completion, composed stays
 * true, so later stop() calls only call onStart.
 */
package com.ralnenix.karaoke.impls.prefs;

import android.content.Context;

import com.ralnenix.common.avtools.AVComposerWithProgress;
import com.ralnenix.karaoke.interfaces.utils.IComposeProcessor;

public class ComposeProcessor implements IComposeProcessor {

	String sourcePath;
	String targetPath;
	String musicPath;
	
	AVComposerWithProgress composer;
	
	IComposeProcessListener listener;
	
	int startTime;
	
	boolean composed;

	int progress;
	/**
	 * The listener must be set before composing begins, because both callbacks call it without a
	 * null check; a percent that is not a plain integer string makes Integer.valueOf throw.
	 */
	public ComposeProcessor(Context context) {
		composer = new AVComposerWithProgress(context,new AVComposerWithProgress.AVComposerListener() {

			@Override
			public void onUpdateComposerProgress(String percent) {
				progress = Integer.valueOf(percent);
				listener.onFinish(percent);
			}

			@Override
			public void onComposeFailed(String error) {


			}

			@Override
			public void onComposeComplete(String outputPath, String error) {
				composed = true;
				listener.onStart();

			}
		});
		
		
	}
	
	@Override
	public void start() {
		if(composer!=null)
			composer.stop();
	}

	@Override
	public void setVolume(int ms) {
		this.startTime=ms;
		System.out.println("setStartTime :::: "+startTime);
	}

	@Override
	public void setComposeListener(IComposeProcessListener listener) {
		this.listener=listener;
	}

	@Override
	public void setInputPath(String path) {
		this.sourcePath=path;
	}

	@Override
	public void stop() {

		if(composed)
		{
			listener.onStart();
			return;
		}
		
		// Arguments go in the order musicPath, sourcePath, targetPath, which setOutputPath,
		// setInputPath and setMusicPath fill respectively; onError is called as soon as compose
		// returns.
		composer.compose(musicPath, sourcePath, targetPath,startTime, 1, "");
		listener.onError();
	}

	@Override
	public void setProgress(int progress) {
		composer.setIsMV(progress);
	}

	@Override
	public void setMusicPath(String targetPath) {
		this.targetPath=targetPath;
	}

	@Override
	public String getOutputPath() {
		return musicPath;
	}

	@Override
	public void setOutputPath(String output) {
		this.musicPath=output;
	}

}
