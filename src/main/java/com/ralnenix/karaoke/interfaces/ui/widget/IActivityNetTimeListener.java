package com.ralnenix.karaoke.interfaces.ui.widget;

/**
 * Supplies display text for the time left before an activity ends.
 */
public interface IActivityNetTimeListener {

    /**
     * 获得当前距离活动截止时间
     */
    String getNetTimeText();
}
