/*
 * Declares an interface that holds only a nested listener interface, and neither has methods.
 */
package com.ralnenix.karaoke.interfaces.utils;

public interface IDelayProcessController {
    interface IDelayProcessControlListener {

    }
}
