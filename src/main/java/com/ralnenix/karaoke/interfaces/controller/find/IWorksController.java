/*
 * Declares a works controller with an empty nested listener interface.
 */
package com.ralnenix.karaoke.interfaces.controller.find;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;

public interface IWorksController extends IBaseController{

		public interface IWorksFragmentListener{

		}
}
