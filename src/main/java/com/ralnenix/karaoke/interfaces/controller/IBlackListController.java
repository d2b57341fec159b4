/*
 * Marker contract that adds nothing to the init and release lifecycle.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IBlackListController extends IBaseController {
}
