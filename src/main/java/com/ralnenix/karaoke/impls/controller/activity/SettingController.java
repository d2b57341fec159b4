package com.ralnenix.karaoke.impls.controller.activity;

import com.ralnenix.karaoke.interfaces.controller.activity.IActivitySettingController;

/**
 * The activity settings page's controller. Its listener declares no calls, so start only keeps the
 * page's listener; the page saves its settings itself.
 */
public class SettingController implements IActivitySettingController {
    private IActivitySettingControlListener listener;

    public void setControlListener(IActivitySettingControlListener listener) {
        this.listener = listener;
    }

    public void start() {
    }
}
