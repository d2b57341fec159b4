/*
 * Marks the welcome-screen controller type, which adds nothing to IBaseController.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IWelcomeActivityController extends IBaseController {

}
