/*
 * Lifecycle pair shared by the controllers that extend it: init first, then release.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IBaseController {
    void init();

    void release();

}
