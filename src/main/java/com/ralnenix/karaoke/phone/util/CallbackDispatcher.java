/*
 * Process-wide holder for one Callback. computeValue forwards a value id to it and returns 0 when
 * none is set, and notifyListener triggers its onUpdate or does nothing when none is set;
 * setListener replaces any earlier callback.
 */
package com.ralnenix.karaoke.phone.util;

public class CallbackDispatcher {
    public interface Callback {
        int computeValue(int valueId);
        void onUpdate();
    }

    Callback listener;

    private CallbackDispatcher() {
    }

    static CallbackDispatcher instance;

    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                if (instance == null) {
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }

    public int computeValue(int valueId) {
        // Read once into a local so that a concurrent setListener(null) cannot clear the field
        // between the null check and the call.
        Callback listener = this.listener;
        if (listener != null) {
            int valueFromCallback = listener.computeValue(valueId);
            return valueFromCallback;
        } else {
            return 0;
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void notifyListener(){
        Callback listener = this.listener;
        if(listener != null){
            listener.onUpdate();
        }
    }
}
