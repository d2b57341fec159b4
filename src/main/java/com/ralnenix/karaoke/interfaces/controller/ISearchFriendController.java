/*
 * searchFriend pages by page and size. onSearchResult registers a listener type nested in the
 * SearchFriendController class.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.impls.controller.SearchFriendController;

public interface ISearchFriendController extends IBaseController {
	void searchFriend(String keyword, int page, int size);
	void onSearchResult(SearchFriendController.SearchFriendListener listener);

}
