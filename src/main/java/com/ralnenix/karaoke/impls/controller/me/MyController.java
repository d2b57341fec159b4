package com.ralnenix.karaoke.impls.controller.me;

import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.controller.IMyController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

/**
 * The rows of the "me" tab (R.array.my_private_message), each opening its page. The rows of the
 * account need a signed-in user and open the login page without one. Row 8, the daily award, is
 * handled by the tab itself; row 11 is there only in debug builds and switches the server.
 */
public class MyController implements IMyController {

    private IMyControlListener listener;
    private int tabIndex;

    @Override
    public void setControlListener(IMyControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTabIndex(int defaultTabIndex) {
        this.tabIndex = defaultTabIndex;
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public void onItemClick(int position) {
        IPageSwitcher pageSwitcher = listener.getPageSwitcher();
        boolean needsLogin = position <= 3 || position == 6 || position == 7 || position == 9;
        if (needsLogin && !LoginManager.getInstance().isLoggedIn()) {
            pageSwitcher.showSuccessPage();
            return;
        }
        CommunityUserModel user = LoginManager.getInstance().getCommunityUser();
        switch (position) {
            case 0:
                pageSwitcher.showPageWithThreeStrings(LoginManager.getInstance().getUserId(),
                        user == null ? "" : user.getName(), "wo", "");
                break;
            case 1:
                pageSwitcher.showSearchPage();
                break;
            case 2:
                pageSwitcher.showErrorPage();
                break;
            case 3:
                pageSwitcher.reloadPage();
                break;
            case 4:
                pageSwitcher.closePage();
                break;
            case 5:
                // The walkman plays the local works in order from the first.
                pageSwitcher.showPageIdPair(0, 0);
                break;
            case 6:
                pageSwitcher.closePageStrPair(LoginManager.getInstance().getUserId(),
                        user == null ? "" : user.getName(), user == null ? "" : user.getImage());
                break;
            case 7:
                pageSwitcher.hidePage();
                break;
            case 9:
                pageSwitcher.showRetryPage();
                break;
            case 10:
                pageSwitcher.resumeAllPages();
                break;
            case 11:
                listener.onRefresh();
                break;
            default:
                break;
        }
    }
}
