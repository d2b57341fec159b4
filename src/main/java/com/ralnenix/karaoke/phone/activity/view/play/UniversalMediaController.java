/*
 * Builds three image buttons in code, close, play/pause and full screen, laid out left to right in
 * that order. The play and full-screen buttons act on the video view given through setPlayer,
 * which UniversalVideoView.setMediaController calls, and they do nothing until then. Close only
 * forwards to the listener. The controller holds no playback state of its own and reads it from
 * the player on each click.
 */
package com.ralnenix.karaoke.phone.activity.view.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The bar over the activity video: play or pause, full screen on or off, and close, which hands
 * the close to the page.
 */
public class UniversalMediaController extends LinearLayout {

    public interface CloseMediaPlayerListener {
        void onCloseMediaPlayer();
    }

    /**
     * Kept as a field because its icon changes with each click.
     */
    private final ImageButton playButton;
    private UniversalVideoView player;
    private CloseMediaPlayerListener closeListener;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        ImageButton closeButton = new ImageButton(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null)
                    closeListener.onCloseMediaPlayer();
            }
        });
        addView(closeButton);

        playButton = new ImageButton(context);
        // Shows pause until the first click; after that the icon follows the player's state.
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null)
                    return;
                if (player.isPlaying())
                    player.pause();
                else
                    player.start();
                // Read back after the call rather than flipped, so the icon is pause only while
                // the player reports playing, and play otherwise.
                playButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            }
        });
        addView(playButton);

        ImageButton fullscreenButton = new ImageButton(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null)
                    player.setFullscreen(!player.isFullscreen());
            }
        });
        addView(fullscreenButton);
    }

    /**
     * Package-private, so only views in this package wire the player.
     */
    void setPlayer(UniversalVideoView player) {
        this.player = player;
    }

    public void setCloseMediaPlayer(CloseMediaPlayerListener listener) {
        closeListener = listener;
    }
}
