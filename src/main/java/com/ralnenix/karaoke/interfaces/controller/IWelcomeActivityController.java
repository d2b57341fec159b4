package com.ralnenix.karaoke.interfaces.controller;

/**
 * This extends the IBaseController in the base package. That is a different type from the
 * IBaseController in this package.
 */
public interface IWelcomeActivityController extends com.ralnenix.karaoke.interfaces.controller.base.IBaseController {

}
