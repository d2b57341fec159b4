/*
 * Although named a listener, this is a controller type: it extends IBaseController and adds
 * nothing.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IPhoneCountryCodeListener extends IBaseController {

}
