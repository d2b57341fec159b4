/*
 * Process-wide relay that logs each right-click event and forwards it to one registered listener.
 */
package com.ralnenix.karaoke.phone.util;

import com.ralnenix.log.Logger;

public class RightClickNotifier {
    public interface RightClickListener {
        void onRightClick(CharSequence event);
    }

    private static RightClickNotifier instance;
    private RightClickNotifier() {

    }

    /**
     * Double-checked locking creates the single instance lazily.
     */
    public static RightClickNotifier getInstance() {
        if (instance == null) {
            synchronized (RightClickNotifier.class){
                if (instance == null) {
                    instance = new RightClickNotifier();
                }
            }
        }
        return instance;
    }
    private RightClickListener listener;
    public void setListener(RightClickListener listener) {
        // Replaces any earlier listener; passing null stops delivery.
        this.listener = listener;
    }
    public void notifyRightClick(CharSequence str) {
        // str must be non-null, since toString runs before the listener check.
        Logger.i("onRightClick","1name-EditFamilyManager:"+str.toString());
        if (listener != null) {
            listener.onRightClick(str);
        }
    }

}
