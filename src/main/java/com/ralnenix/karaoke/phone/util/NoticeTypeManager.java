/*
 * Maps integer notice codes to NoticeType values and stores an on/off switch for each type in
 * shared preferences. Access goes through a lazily created singleton that uses double-checked
 * locking.
 */
package com.ralnenix.karaoke.phone.util;

import com.ralnenix.karaoke.data.KaraokeFactory;

public class NoticeTypeManager {
    private static NoticeTypeManager manager;

    private NoticeTypeManager() {
    }

    public static NoticeTypeManager getInstance() {
        if (manager == null)
            synchronized (NoticeTypeManager.class) {
                if (manager == null)
                    manager = new NoticeTypeManager();

            }

        return manager;

    }

    /**
     * Any code outside 0 to 5 falls back to onFans. For example, 3 gives onFlowers and 9 gives
     * onFans.
     */
    public NoticeType fromType(int type) {
        if (type == NoticeType.onFans.getType())
            return NoticeType.onFans;
        if (type == NoticeType.onLetter.getType())
            return NoticeType.onLetter;
        if (type == NoticeType.onComments.getType())
            return NoticeType.onComments;
        if (type == NoticeType.onFlowers.getType())
            return NoticeType.onFlowers;
        if (type == NoticeType.onFriend.getType())
            return NoticeType.onFriend;
        if (type == NoticeType.onFriendUpWorks.getType())
            return NoticeType.onFriendUpWorks;
        return NoticeType.onFans;
    }

    public enum NoticeType {


        onFans(0),
        onLetter(1),
        onComments(2),
        onFlowers(3),
        onFriend(4),
        onFriendUpWorks(5);

        /**
         * The integer code that fromType matches against.
         */
        private int type;

        NoticeType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public void saveSwitch(NoticeType noticeType, boolean value) {
        // The preference key is the enum's default toString, which is the constant name, for
        // example "onLetter".
        KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils().putBoolean(noticeType.toString(), value);
    }

    public boolean isSwitchOn(NoticeType noticeType) {
        // A switch that has never been saved reads as on, because the default is true.
        return KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils().getBoolean(noticeType.toString(), true);
    }

}
