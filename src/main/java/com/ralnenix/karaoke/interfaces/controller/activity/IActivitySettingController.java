/*
 * Declares an activity-settings controller with an empty listener interface.
 */
package com.ralnenix.karaoke.interfaces.controller.activity;

public interface IActivitySettingController {

    interface IActivitySettingControlListener {

    }
}
