/*
 * Connects a caller that wants pictures with SelectPicActivity through one shared PicSelector.
 * openPicker records the caller's SelectCallback and starts the activity with the max count.
 * Whichever code receives the result reports it through one of the notify methods, which hands it
 * to the stored callback and then forgets it, so each stored callback hears at most one result.
 */
package com.ralnenix.karaoke.phone.util;

import android.app.Activity;
import android.content.Intent;

import com.ralnenix.karaoke.phone.activity.SelectPicActivity;

import java.util.ArrayList;

public class PicSelector {
    private static PicSelector instance;
    private SelectCallback callback;

    // 对外抛出图片选择结果的回调接口
    public interface SelectCallback {
        void onPicked(String picPath);

        void onPickedList(ArrayList<String> picPathList);

        void onCancel();
    }

    // 构造函数为私有的
    private PicSelector() {
    }

    // 获取单例
    public static PicSelector getInstance() {
        if (instance == null) {
            synchronized (PicSelector.class) {
                if (instance == null) {
                    instance = new PicSelector();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the activity without touching the stored callback, so results go to whatever callback
     * openPicker last stored, or nowhere.
     */
    public void launchPicker(Activity host, int maxCount) {
        Intent intent = new Intent(host, SelectPicActivity.class);
        intent.putExtra("type", maxCount);
        host.startActivity(intent);
    }

    public void openPicker(Activity host, int maxCount, SelectCallback pickerCallback) {
        // Stored before the host check, so even a null host replaces the previous callback. Only
        // one callback is held, and each notify method clears it before reporting.
        this.callback = pickerCallback;
        if (host == null) return;
        launchPicker(host, maxCount);
    }

    public void notifyPicked(String picPath) {
        // Cleared before the call, so a callback that calls openPicker from inside onPicked keeps
        // its new registration, and a repeat notify with nothing stored is ignored.
        if (callback != null) {
            SelectCallback cb = callback;
            callback = null;
            cb.onPicked(picPath);
        }
    }

    public void notifyPickedList(ArrayList<String> picPathList) {
        if (callback != null) {
            SelectCallback cb = callback;
            callback = null;
            cb.onPickedList(picPathList);
        }
    }

    public void notifyCancel() {
        if (callback != null) {
            SelectCallback cb = callback;
            callback = null;
            cb.onCancel();
        }
    }
}
