/*
 * A controller type whose nested listener declares no methods.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IUgcFlowerController extends IBaseController {

	interface UgcFlowerControllerListener {

	}

}
