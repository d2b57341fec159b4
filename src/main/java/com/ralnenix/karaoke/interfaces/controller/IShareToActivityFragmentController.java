/*
 * The listener hears an activity list result, a share link or success tag, or a data source error.
 * The controller itself adds no methods.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetActivityListResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

public interface IShareToActivityFragmentController extends IBaseController {
	public interface IShareToActivListener {

		void onActivityListLoaded(IActivityGetActivityListResult result);

		void onShareLinkReady(String tag);

		void onShareError(IDataSourceError error);

		void onShareSuccess(String tag);
	}
}
