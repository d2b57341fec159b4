package com.ralnenix.karaoke.interfaces.controller;

/**
 * Extends base.IBaseController, not the IBaseController in this package.
 */
public interface IMessageController extends com.ralnenix.karaoke.interfaces.controller.base.IBaseController {
    public interface IMessageControlListener {}
}
