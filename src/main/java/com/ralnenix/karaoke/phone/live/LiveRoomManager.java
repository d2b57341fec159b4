/*
 * Keeps process-wide state for the user's turn at a live-room mic: the held mic, the chosen song,
 * the ordered/enabled flags, the order and mic indexes, and a display name. sendOrder passes a
 * song order to the registered IOrderMicInputListener, either as a song order or wrapped as live
 * media, and records whether that order was video. isOwnMic, isAvailable and isMicActive read the
 * held mic and song, comparing the mic's user with the logged-in user. setOrderListener must be
 * called before sendOrder. setName notifies nameListener only when one has been set.
 */
package com.ralnenix.karaoke.phone.live;

import android.content.Context;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.model.OrderLiveMediaModel;
import com.ralnenix.karaoke.interfaces.controller.ILiveRoomController;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

public class LiveRoomManager
{
    /**
     * The field is volatile so that double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile LiveRoomManager instance;

    public static enum MediaType
    {
        /**
         * The enum ordinal is what gets sent as the media type code: audio is 0 and vedio is 1.
         * Reordering these constants therefore changes the codes that are sent.
         */
        audio, vedio
    }

    private ILiveRoomController.IOrderMicInputListener orderListener;

    IMvLibSongModel songModel = null;

    ILiveMicModel mic;

    Context context;

    /**
     * enabled starts as true, while ordered starts as false and goes back to false on reset.
     */
    private boolean ordered, enabled = true;
    /** Whether the last order sent went out as video. */
    private boolean videoMode;
    private int orderIndex, micIndex;

    private String name;

    NameChangeListener nameListener;

    private LiveRoomManager(Context context)
    {
        this.context = context;
        this.ordered = false;
    }

    /**
     * Only the first caller's context is used, stored as its application context. Later calls get
     * the same instance and their context argument is ignored.
     */
    public static LiveRoomManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (LiveRoomManager.class)
            {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null)
                {
                    instance = new LiveRoomManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public int getOrderIndex()
    {
        return orderIndex;
    }

    public void setMicIndex(int micIndex)
    {
        this.micIndex = micIndex;
    }

    public void setOrderListener(ILiveRoomController.IOrderMicInputListener orderListener)
    {
        this.orderListener = orderListener;
    }

    public void setMic(ILiveMicModel mic)
    {
        this.mic = mic;
    }

    public void setSongModel(IMvLibSongModel songModel)
    {
        this.songModel = songModel;
    }

    public void sendOrder(IMvLibSongModel songModel, MediaType type, boolean liveMedia)
    {
        // videoMode is updated before either send path runs, so isVideoMode reflects the last
        // attempted order.
        videoMode = type == MediaType.vedio;
        if (!liveMedia)
        {
            // This throws a NullPointerException if setOrderListener was never called. A vedio
            // order passes type code 1 here.
            orderListener.onOrderMicSong(songModel, type.ordinal());
        }
        else
        {
            OrderLiveMediaModel mOrderLiveMediaModel = new OrderLiveMediaModel();
            mOrderLiveMediaModel.mediaId = songModel.getId();
            // For live media, the media type ordinal travels in streamId, so for example audio
            // gives 0.
            mOrderLiveMediaModel.streamId = type.ordinal();
            orderListener.onOrderMicMedia(mOrderLiveMediaModel);
        }
    }

    public void setName(String name)
    {
        this.name = name;
        if (nameListener != null)
        {
            nameListener.onNameChanged(name);
        }
    }

    public void setOrdered(boolean ordered)
    {
        this.ordered = ordered;
    }

    public void setOrderIndex(int orderIndex)
    {
        this.orderIndex = orderIndex;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isOrdered()
    {
        return ordered;
    }

    public String getName()
    {
        return name;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * When the user holds their own mic, the result is available only if no song has been set.
     * Otherwise it is available only when no mic is held at all. With no mic, isOwnMic is false
     * and this returns true.
     */
    public boolean isAvailable()
    {
        if (isOwnMic())
        {
            return songModel == null;
        }
        else
        {
            return mic == null;
        }
    }

    public boolean isOwnMic()
    {
        // Both conditions are required: a mic status of -1, and a mic user id equal to the
        // logged-in user's id.
        return mic != null && mic.getMicStatus() == -1
                && mic.getUser().getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();

    }

    public boolean isVideoMode()
    {
        return videoMode;
    }

    public boolean isMicActive()
    {
        // A song id of zero or below counts as no song on the mic.
        return mic != null && mic.getSongId() > 0;
    }

    /**
     * Only ordered and mic are cleared; songModel, both indexes, name, enabled and videoMode keep
     * their values. With mic now null, isAvailable returns true.
     */
    public void reset()
    {
        this.ordered = false;
        this.mic = null;
    }

    public interface NameChangeListener
    {
        void onNameChanged(String name);
    }
}
