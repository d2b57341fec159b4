/*
 * Plays a URL through a player obtained from PlayerFactory, registering itself for the player's
 * events and reporting load or playback failures to the listener as onPlayError.
 */
package com.ralnenix.karaoke.impls.play.ugc;

import android.content.Context;

import com.ralnenix.karaoke.impls.play.base.PlayerFactory;
import com.ralnenix.karaoke.interfaces.play.base.PlayInterface;

public class UrlPlayer extends PlayerEngine implements PlayInterface.OnErrorListener, PlayInterface.OnPauseListener {


    public UrlPlayer(Context context, Listener listener) {
        super(context, listener);
    }

    /**
     * Adds nothing to PlayerEngine.Listener; owners implement it to receive UrlPlayer events.
     */
    public interface Callback extends PlayerEngine.Listener {

    }

    @Override
    public void load(String url) {
        try {
            // The player is created once and kept across loads; only the pause listener is set at
            // creation, and the others are set again on every load.
            if (media == null) {
                media = PlayerFactory.create(context).createPlayer();
                media.setOnPauseListener(this);
            }

            media.setDataSource(url);
            media.setVolume(3);
            media.setOnBufferingUpdateListener(this);
            media.setOnErrorListener(this);
            media.setOnPreparedListener(this);
            media.setOnCompletionListener(this);
            // Preparation is asynchronous, and its outcome arrives through the listeners
            // registered above.
            media.prepareAsync();

        } catch (Exception e) {
            // Load failures are printed and reported to the listener.
            e.printStackTrace();
            if (listener != null) {
                listener.onPlayError();
            }
        }

    }

    @Override
    public boolean onError(PlayInterface mediaPlayer, int i, int i1) {
        if (listener != null) {
            listener.onPlayError();
        }
        // Returning true marks the error as handled once onPlayError has been reported.
        return true;
    }



    @Override
    public void getMedia() {
        // Forwards to onRenderStart; listener must be non-null here.
        listener.onRenderStart();
    }
}
