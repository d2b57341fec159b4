/*
 * Sends one main-page request, with all four numeric arguments 0, on init and on each refresh, and
 * keeps only the YY_LIVE_RANK sections of the reply. Titles and room lists are built as two
 * parallel lists, index for index, and handed to the listener together with the reply's tag. After
 * release the listener is null and replies are dropped.
 */
package com.ralnenix.karaoke.impls.controller.yy;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.INewMainPageBusinessResult;
import com.ralnenix.karaoke.interfaces.controller.yy.IYYRoomListController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;
import com.ralnenix.karaoke.interfaces.model.IYYRoomModel;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel.MainPageType;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * The YY rooms of the home page, one category a YY_LIVE_RANK section: its name is the title, its
 * rooms the list.
 */
public class YYRoomListController implements IYYRoomListController {

    private IYYRoomListListener listener;

    @Override
    public void setRoomListListener(IYYRoomListListener iyyRoomListListener) {
        this.listener = iyyRoomListListener;
    }

    @Override
    public void init() {
        refreshRoomList();
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public void refreshRoomList() {
        BusinessProvider.getCommunityBusiness().getNewMainPageBusiness(0, 0, 0, 0,
                new IBusinessListener<INewMainPageBusinessResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(INewMainPageBusinessResult result, Object tag) {
                        // titles.get(i) names rooms.get(i): sections [other, YY "Hot", YY "New"]
                        // give titles ["Hot", "New"] and two room lists.
                        ArrayList<String> titles = new ArrayList<String>();
                        ArrayList<ArrayList<IYYRoomModel>> rooms = new ArrayList<ArrayList<IYYRoomModel>>();
                        for (INewMainPageModel section : result.getMainPageModels()) {
                            if (section.getType() != MainPageType.YY_LIVE_RANK) {
                                continue;
                            }
                            ArrayList<IYYRoomModel> sectionRooms = new ArrayList<IYYRoomModel>();
                            // Models that are not IYYRoomModel are skipped, and a section without
                            // any still adds its title with an empty list.
                            for (IModel model : section.getList()) {
                                if (model instanceof IYYRoomModel) {
                                    sectionRooms.add((IYYRoomModel) model);
                                }
                            }
                            titles.add(section.getName());
                            rooms.add(sectionRooms);
                        }
                        if (listener != null) {
                            listener.onRoomListLoaded(titles, rooms, tag);
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (listener != null) {
                            // A failure goes to onDataError and no lists are delivered.
                            listener.onDataError(error);
                        }
                    }
                }, null);
    }
}
