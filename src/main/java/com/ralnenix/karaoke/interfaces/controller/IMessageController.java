/*
 * A base controller type with a listener interface that declares no methods.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IMessageController extends IBaseController {
    public interface IMessageControlListener {}
}
