/*
 * Declares a flowers-record controller whose nested listener declares no methods.
 */
package com.ralnenix.karaoke.interfaces.controller.ugc;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;

public interface IFlowersRecordController extends IBaseController {
	interface IFlowersRecordControllerListener {
	}
}
