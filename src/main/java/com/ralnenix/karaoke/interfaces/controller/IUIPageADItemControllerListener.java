/*
 * A listener type that declares no methods.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IUIPageADItemControllerListener {

}
