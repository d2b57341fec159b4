/*
 * Declares a cover-rank controller whose listener receives refresh and load-more requests, the
 * loaded IUgcCoverListResult with its load parameter, separate errors for first load and
 * load-more, a loading-finished signal, and shelf-state changes.
 */
package com.ralnenix.karaoke.interfaces.controller.ugc;

import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCoverListResult;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ISongShelfStateModel;

public interface IUgcCoverRankController extends IBaseController {
	public interface IUgcCoverRankControlListener {

		public void onRefresh();

		public void onLoadMore();

		public void onDataLoaded(IUgcCoverListResult result, Object loadParam);

		public void onDataError(IDataSourceError error);

		public void onLoadMoreError(IDataSourceError error);

		public void onLoadingFinished();

		public void onShelfStateChanged(ISongShelfStateModel songShelfState);

	}
}
