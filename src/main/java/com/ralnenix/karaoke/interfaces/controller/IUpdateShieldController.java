/*
 * Marks a controller type that adds no operations to IBaseController.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IUpdateShieldController extends IBaseController
{
}
