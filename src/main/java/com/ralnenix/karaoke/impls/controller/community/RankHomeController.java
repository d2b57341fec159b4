/*
 * Asks the community business for the rankings home list each time loadData runs, and passes its
 * three stages to the RankHomeCallback, while page moves go through the listener's page switcher.
 * Both setCallback and setListener must come first, as neither reference is checked for null.
 * After release, the flag keeps every later answer from reaching the callback.
 */
package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetRankHomeListResult;
import com.ralnenix.karaoke.interfaces.controller.community.IRankHomeControll;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IRankHomeModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the rankings home list through the community business and opens the ranking pages.
 */
public class RankHomeController implements IRankHomeControll {

    /** What the rankings home page shows of a load. */
    public interface RankHomeCallback {
        void onStartLoading();

        void onLoadSuccess(ArrayList<IRankHomeModel> ranks, Object tag);

        void onLoadFailed(String message);
    }

    private IRankHomeControllListener listener;
    private RankHomeCallback callback;
    /**
     * Set by release and never cleared, so a released controller delivers nothing again, even if
     * loadData is called afterwards.
     */
    private boolean released;

    public void setCallback(RankHomeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setListener(IRankHomeControllListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadData() {
        // The 0 argument and the null tag are passed as they stand; each handler drops answers
        // that arrive after release instead of handing them to the callback.
        BusinessProvider.getCommunityBusiness().getRankHomeList(0, new IBusinessListener<IGetRankHomeListResult>() {
            @Override
            public void onLoading(Object tag) {
                if (!released) {
                    callback.onStartLoading();
                }
            }

            @Override
            public void onLoadComplete(IGetRankHomeListResult result, Object tag) {
                if (!released) {
                    callback.onLoadSuccess(result.getRanks(), tag);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (!released) {
                    callback.onLoadFailed(error.getErrorMessage());
                }
            }
        }, null);
    }

    @Override
    public void goBack() {
        listener.getPageSwitcher().back();
    }

    @Override
    public void openRank(int id) {
        // A single rank opens with a new empty child list, so it reaches the same showPageMapList
        // call that openRankList makes, told apart only by id.
        listener.getPageSwitcher().showPageMapList(new ArrayList<HashMap<String, String>>(), id);
    }

    @Override
    public void openRankList(ArrayList<HashMap<String, String>> childList, int type) {
        listener.getPageSwitcher().showPageMapList(childList, type);
    }

    @Override
    public void release() {
        released = true;
    }
}
