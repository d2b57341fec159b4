/*
 * Loads the paged black list through the community business and reports loading, results, errors
 * and removals to one BlackListListener. init and refresh both request page 0, and loadMore
 * requests a given page; every request asks for 20 entries and passes the caller's tag. A
 * successful removal reports success and then reloads page 0, so the screen goes back to the first
 * page. release cancels the community business's pending work.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IGetBlackResult;
import com.ralnenix.karaoke.interfaces.controller.IBlackListController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

public class BlackListController implements IBlackListController {
    /**
     * Must be set before init, because init starts a request at once and every callback calls this
     * listener directly.
     */
    private BlackListListener listener;

    public void refresh() {
        requestBlackList("refresh",0);
    }

    public void loadMore(int pageNumber) {
        requestBlackList("loadMore",pageNumber);
    }

    public void setListener(BlackListListener listener) {
        this.listener = listener;
    }

    public void requestBlackList(String tag,final int pageNumber){
        // The page size is fixed at 20, and the tag ("refresh" or "loadMore") goes as the final
        // argument. The extra given to onBlackListLoaded is whatever the business layer hands back
        // with the result.
        BusinessProvider.getCommunityBusiness().getBlackList(pageNumber,20,new IBusinessListener<IGetBlackResult>() {
            @Override
            public void onLoadComplete(IGetBlackResult iGetBlackResult, Object extra) {
                listener.onBlackListLoaded(iGetBlackResult.getBlackList(),extra);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                listener.onError(error);
            }

            @Override
            public void onLoading(Object o) {
                listener.showLoading();
            }
        },tag);
    }

    @Override
    public void init() {
        requestBlackList("refresh",0);
    }

    public void removeBlack(int userId) {
        // Goes through the community business's disbandFamily call with a null tag. On success,
        // onRemoveSuccess fires first and refresh then reloads page 0.
        BusinessProvider.getCommunityBusiness().disbandFamily(userId,new IBusinessListener<IBaseBusinessResult>(){

            @Override
            public void onLoadComplete(IBaseBusinessResult iBaseBusinessResult, Object extra) {
                listener.onRemoveSuccess();
                refresh();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                listener.onError(error);
            }

            @Override
            public void onLoading(Object o) {
                listener.showLoading();
            }
        },null);
    }

    @Override
    public void release() {
        BusinessProvider.getCommunityBusiness().cancel();
    }

    public interface BlackListListener{
        void showLoading();
        void onError(IDataSourceError error);
        void onBlackListLoaded(ArrayList<ICommunityUserModel> list,Object extra);
        void onRemoveSuccess();
    }
}
