/*
 * Declares a rank-content controller that adds nothing to IBaseController, plus a nested listener
 * through which the host supplies everything the controller works with: the list view of
 * ICommunityUgcModel items, the list item, the rank subtype id and the IRankBusiness to query. The
 * listener also inherits page switching and loading from IPageSwitcherProvider and
 * ILoadingProvider, so one host object serves as the controller's whole environment.
 */
package com.ralnenix.karaoke.interfaces.controller.rank;

import com.ralnenix.karaoke.interfaces.business.rank.IRankBusiness;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcherProvider;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIListViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIUgcListItem;

public interface IUgcRankContentController extends IBaseController {

	/**
	 *排行榜分类作品列表listner
	 */
	public interface IUgcRankContentControllerListener extends
			IPageSwitcherProvider, ILoadingProvider {
		/**
		 * 获取列表的item的listview
		 */
		IUIListViewWithData<ICommunityUgcModel> getContentListView();

		/**
		 * 获取列表的item
		 */
		IUIUgcListItem getListItem();

		/**
		 * 排行榜子类型id
		 */
		int getRankType();

		/**
		 * 返回业务层
		 */
		IRankBusiness getRankBusiness();
	}

}
