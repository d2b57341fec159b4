/*
 * A controller type that adds nothing to IBaseController.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IShieldController extends IBaseController {

}
