/*
 * Groups three listener contracts for an emoji screen. The info listener supplies the page
 * switcher and an emoji count, and receives the loaded EmojisResult or an error. The buy listener
 * receives a purchase outcome as a business result or an error. The download listener declares no
 * methods.
 */
package com.ralnenix.karaoke.interfaces.controller.me;

import com.ralnenix.karaoke.impls.business.me.EmojisResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

public interface IEmojisInfoController extends IBaseController {
    public interface IEmojisDownListener{

    }

    public interface IEmojisInfoListener{
        IPageSwitcher getPageSwitcher();
        int getEmojiCount();
        void onEmojisLoaded(EmojisResult emojisResult);
        void onError(IDataSourceError dataSourceError);

    }

    public interface IBuyEmojisListener{
        void onBuySuccess(IBaseBusinessResult businessResult);
        void onBuyError(IDataSourceError dataSourceError);
    }
}
