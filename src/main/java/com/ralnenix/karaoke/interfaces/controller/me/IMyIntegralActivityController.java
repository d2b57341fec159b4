/*
 * Nests the listener for an integral screen. It supplies a page switcher and receives the loaded
 * result with an untyped extra object, or an error. It also gets onLoadFinished, a separate signal
 * apart from both outcomes.
 */
package com.ralnenix.karaoke.interfaces.controller.me;

import com.ralnenix.karaoke.interfaces.business.me.IMyInteralResult;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

public interface IMyIntegralActivityController extends IBaseController {
    interface IMIntegralActivityListener{
        IPageSwitcher getPageSwitcher();

        void onIntegralLoaded(IMyInteralResult result, Object object);

        void onError(IDataSourceError error);

        void onLoadFinished();
    }
}
