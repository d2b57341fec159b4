/*
 * Adds one play/stop button to the comment layout and keeps at most one MediaPlayer in the player
 * field. While that field is non-null, a recording is loading or playing. A tap stops that player,
 * or else starts a new one from the model's content. play prepares the recording asynchronously
 * and starts it in the prepared callback. Completion, error and every stop all pass through stop,
 * which releases the player and resets the button, so the next tap can start again.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Gravity;

import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * A spoken comment: a button that plays the recording at the comment's content url and stops it
 * on a second tap. The listener hears the start, the end, an error and a stop before the end.
 */
public class VoiceCommentItem extends CommentItemBase {

    public interface VoiceCommentListener {
        void onPlayStart();

        void onPlayComplete();

        void onPlayError();

        /**
         * Fired only by stop(true): a tap while a player exists, or showContent, and only if a
         * player was actually running.
         */
        void onPlayAbort();
    }

    private final UITextView playButton;
    private VoiceCommentListener voiceListener;
    /**
     * Null when idle. It is set at the start of play, before preparation finishes.
     */
    private MediaPlayer player;

    public VoiceCommentItem(Context context) {
        super(context);
        playButton = new UITextView(context);
        playButton.setLayout(24, 12, 240, 72);
        playButton.setGravity(Gravity.CENTER);
        playButton.setText("\u25B6");
        playButton.setBackground(ResourceUtil.createRoundRect(context, 0xff2fb8fc, 0, 0, 36));
        playButton.setTextColor(0xffffffff);
        playButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Because the field is set before preparing ends, a second tap while the recording
                // still loads also stops it.
                if (player != null)
                    stop(true);
                else
                    play(getModel().getContent());
            }
        });
        addContent(playButton);
    }

    public void setVoiceListener(VoiceCommentListener listener) {
        voiceListener = listener;
    }

    private void play(String url) {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // prepareAsync returns before the recording is ready, so playback can only begin
                // here.
                mp.start();
                if (voiceListener != null)
                    voiceListener.onPlayStart();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Passes false so that a natural end reports onPlayComplete and not also
                // onPlayAbort.
                stop(false);
                if (voiceListener != null)
                    voiceListener.onPlayComplete();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop(false);
                if (voiceListener != null)
                    voiceListener.onPlayError();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, which would report a second end.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
            // Shows the stop glyph as soon as loading begins, matching the tap behaviour at 377.
            playButton.setText("\u25A0");
        } catch (Exception e) {
            // setDataSource can throw, for example on a bad URL; the player is released and only
            // onPlayError is reported.
            stop(false);
            if (voiceListener != null)
                voiceListener.onPlayError();
        }
    }

    /** aborted: stopped before the end, by a tap or a new row model. */
    private void stop(boolean aborted) {
        if (player == null)
            return;
        // A released MediaPlayer can't be reused, so the field is cleared and the next tap builds
        // a new one.
        player.release();
        player = null;
        playButton.setText("\u25B6");
        if (aborted && voiceListener != null)
            voiceListener.onPlayAbort();
    }

    @Override
    protected void showContent(ICommunityCommentModel model) {
        // Ends any playback of the previous comment before this one is shown, reporting an abort
        // only if something was playing.
        stop(true);
    }
}
