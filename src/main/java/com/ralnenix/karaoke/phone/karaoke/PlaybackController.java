/*
 * Base playback controller that forwards start, pause, resume and item changes to a single
 * PlaybackListener. Each action is gated by a protected canStart, canPause or canResume hook, and
 * all three allow everything here. play first stores the item, then asks bindItem to bind it, and
 * calls onItemChanged only when binding succeeds.
 */
package com.ralnenix.karaoke.phone.karaoke;

import com.ralnenix.log.Logger;


public class PlaybackController<T> {

    protected PlaybackListener<T> listener;
    protected ValueHolder<T> item;
    protected boolean blocked;

    public void resume() {
        if (canResume()) {
            if (listener != null) {
                listener.onResume();
            }

        }
    }

    public void setListener(PlaybackListener<T> listener) {
        this.listener = listener;
    }

    public void play(ValueHolder<T> newItem) {
        if (!canStart()) {
            return;
        }
        item = newItem;
        blocked = false;
        // blocked records whether bindItem rejected the item; a rejected item stays stored but the
        // listener is not told.
        blocked = !bindItem(newItem);
        if (!blocked && listener != null) {
            listener.onItemChanged(newItem);
        }
    }

    public void pause() {
        if (canPause() && listener != null) {
            listener.onPause();
        }
    }

    /**
     * The default binding only stores the item and always succeeds.
     */
    protected boolean bindItem(ValueHolder<T> item) {
        this.item = item;
        return true;
    }

    /**
     * Logs a marker, then calls onStart if starting is allowed.
     */
    public void start5() {
        Logger.log("zte playEngine=====================0000000000000000==========");
        if (canStart()) {
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    protected boolean canStart() {
        return true;
    }

    protected boolean canResume() {
        return true;
    }

    protected boolean canPause() {
        return true;
    }


    public interface PlaybackListener<T> {

        void onStart();

        void onPause();

        void onStop();

        void onResume();

        void onSeek(int whereto);

        void onVolumeChanged(int percent);

        void onItemChanged(ValueHolder<T> newItem);
    }
}
