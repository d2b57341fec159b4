/*
 * Single callback that fires when an input limit is reached and carries no details.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

public interface IUIInputLimitListener {
    void onLimitReached();
}
