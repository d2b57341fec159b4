/*
 * Declares control of a connected type-C audio device: reading its serial, version, name, status
 * and connection, and setting ear back, recording, EQ, volume and effect parameters, most of which
 * return an int. State changes go to registered listeners, and TypeState holds a snapshot of four
 * settings parsed from JSON text.
 */
package com.ralnenix.karaoke.interfaces.business.typec;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.json.IJson;

public interface IKaraokeMonitorManager {
    /**
     * set ear back value
     */
    int setEarBack(int state);

    /**
     * get type-C serial
     */
    String getSerial();

    /**
     * get controller version
     */
    String getVersion();

    /**
     * set device name
     */
    int setDeviceName(String name);

    /**
     * get device name
     */
    String getDeviceName();

    /**
     * add statue change listener
     */
    void addStateChangeListener(StateChangeListener listener);

    int getStatus();

    /**
     * get current type state
     */
    TypeState getTypeState();

    /**
     * judge device connected or not
     */
    boolean isConnected();

    /**
     * set recording enabled or not
     */
    int setRecordEnabled(boolean enabled);

    /**
     * set record type
     */
    int setRecordType(int type);

    /**
     * set eq mode
     */
    int setEqMode(int mode);


    int setVolume(double volume);
    int setVolumeFloat(float volume);
    int setVolumeRange(int range, int value);
    int setRecordLevel(double level);
    int setRecordLevelFloat(float level);
    int setEqGain(double gain);
    int setEqGainFloat(float gain);
    int setEffect(String effect);
    int setBalance(double gain);
    int setMix(double gain);
    int setReverb(double gain);
    int setReverbMode(int mode);
    int setPitch(double gain);
    int setPitchMode(int mode);
    int setTempo(double gain);
    int setTempoMode(int mode);
    int setDelay(double gain);

    /**
     * Callback for device changes: a raw state int, a parsed TypeState, the record-enabled flag
     * and the recording flag.
     */
    interface StateChangeListener {

        /**
         * get device current status
         */
        void onStateChanged(int state);

        void onTypeStateChanged(TypeState state);

        /**
         * get device audio record enabled or not
         */
        void onEnabledChanged(boolean enabled);

        /**
         * get device current recording
         */
        void onRecordingChanged(boolean recording);
    }

    /**
     * Callback carrying only a connected flag; addStateChangeListener does not accept it, since
     * that method takes StateChangeListener only.
     */
    interface GloabalSateChangeListener {

        /**
         * get device current status
         */
        void onGlobalStateChanged(boolean connected);

    }

    /**
     * Mutable snapshot of volume, record type, EQ mode and ear back, filled from a JSON string and
     * compared field by field.
     */
    class TypeState {
        public int volume;
        public int recordType;
        public int eqMode;
        public int earBack;

        /**
         * Null, empty or whitespace-only input returns at once. Otherwise each key is read only
         * when present, so a string holding only VOL updates volume and keeps the other three
         * values from earlier parses.
         */
        public void parseState(String state) {
            if(state == null || state.trim().equals(""))
                return;
            IJson json = new RequestParams(state);
            if(json.has("VOL")) {
                volume = json.getInt("VOL");
            }
            if(json.has("EQ_MODE")) {
                eqMode = json.getInt("EQ_MODE");
            }
            if(json.has("EAR_BACK")) {
                earBack = json.getInt("EAR_BACK");
            }
            if(json.has("RECORD_TYPE")) {
                recordType = json.getInt("RECORD_TYPE");
            }
        }

        /**
         * Two states are equal only when all four ints match; null or any object that is not a
         * TypeState is never equal.
         */
        @Override
        public boolean equals(Object o) {
            if(o == null)
                return false;
            if(o instanceof TypeState) {
                TypeState state = (TypeState)o;
                if(state.volume == volume && state.recordType == recordType
                        && state.eqMode == eqMode && state.earBack == earBack) {
                    return true;
                }
            }
            return false;
        }
    }
}
