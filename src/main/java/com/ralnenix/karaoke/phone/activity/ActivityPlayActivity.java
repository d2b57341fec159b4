/*
 * Plays a video from the "play_url" intent extra in an inflated layout that holds a
 * UniversalVideoView and its UniversalMediaController. The path is set in a task posted to
 * videoLayout, which also records the laid-out height used to restore the view after fullscreen.
 * Fullscreen changes arrive through the view callback and switch the layout height, and back
 * leaves fullscreen before it leaves the screen. The playback position is captured in onPause and
 * kept across recreation through the instance state, and loadVideo seeks to it when it is
 * positive.
 */
package com.ralnenix.karaoke.phone.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.activity.view.play.UniversalMediaController;
import com.ralnenix.karaoke.phone.activity.view.play.UniversalVideoView;

public class ActivityPlayActivity extends BaseActivity implements UniversalMediaController.CloseMediaPlayerListener, UniversalVideoView.VideoViewCallback {

    View videoLayout;
    UniversalMediaController mediaController;
    UniversalVideoView videoView;

    private String playUrl;
    private boolean fullscreen;
    private int seekPosition;
    private int videoHeight;
    private String playName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playUrl = getIntent().getStringExtra("play_url");
        playName = getIntent().getStringExtra("play_name");
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_uu_play, null);
        root.addNativeView(view);
        videoLayout =view.findViewById(R.id.video_layout);
        mediaController = (UniversalMediaController) view.findViewById(R.id.media_controller);
        // The controller's close action calls onCloseMediaPlayer, which finishes the activity.
        mediaController.setCloseMediaPlayer(this);
        videoView = (UniversalVideoView)view.findViewById(R.id.videoView);
        videoView.setMediaController(mediaController);
        videoView.setFitXY(false);

        // loadVideo only posts its work, so the video path is set after videoLayout is laid out,
        // later than the start call below. The seek follows the path there, as setting a path
        // drops an earlier seek.
        loadVideo();
        videoView.requestFocus();
        videoView.setVideoViewCallback(this);
        videoView.start();
    }

    private void loadVideo() {
        videoLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so getHeight returns the real height; that height is kept in
                // videoHeight and pinned as an explicit height, while the width matches the
                // parent.
                videoHeight = videoLayout.getHeight();
                ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = videoHeight;
                videoLayout.setLayoutParams(layoutParams);
                videoView.setVideoPath(playUrl);
                // A position of 0 means a fresh start, so no seek is made.
                if (seekPosition > 0) {
                    videoView.seekTo(seekPosition);
                }
                videoView.requestFocus();
            }
        });

    }

    @Override
    public void onCloseMediaPlayer() {
        finish();
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause
        Log.d("ActivityPlayActivity", "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play
        Log.d("ActivityPlayActivity", "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// stream start loading
        Log.d("ActivityPlayActivity", "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// stream end loading
        Log.d("ActivityPlayActivity", "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        // Stored for onBackPressed. Both branches set the width to match the parent; the height
        // becomes match-parent in fullscreen and videoHeight otherwise, for example back to 600
        // pixels if the layout first measured 600.
        this.fullscreen = fullscreen;
        ViewGroup.LayoutParams layoutParams;
        if (fullscreen) {
            layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = -1;
        } else {
            layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = -1;
        }
        layoutParams.height = (fullscreen ? -1 : videoHeight);
        videoLayout.setLayoutParams(layoutParams);
    }


    @Override
    public void onBackPressed() {
        // The first back press only leaves fullscreen, and the next one leaves the screen.
        if (this.fullscreen) {
            videoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.d("ActivityPlayActivity", "onPause ");
        // The position is recorded only while the video is playing; if it was already paused, the
        // earlier seekPosition stays.
        if (videoView != null && videoView.isPlaying()) {
            seekPosition = videoView.getCurrentPosition();
            Log.d("ActivityPlayActivity", "onPause mSeekPosition=" + seekPosition);
            videoView.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("ActivityPlayActivity", "onSaveInstanceState Position=" + videoView.getCurrentPosition());
        // Stores the field captured in onPause, which runs earlier, and not the live position,
        // which is only logged.
        outState.putInt("SEEK_POSITION_KEY", seekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate but before the first layout pass, so the task posted in loadVideo
        // sees the restored position and seeks to it.
        seekPosition = savedInstanceState.getInt("SEEK_POSITION_KEY");
        Log.d("ActivityPlayActivity", "onRestoreInstanceState Position=" + seekPosition);
    }
}
