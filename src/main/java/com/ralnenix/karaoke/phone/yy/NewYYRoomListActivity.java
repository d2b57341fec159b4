/*
 * Rows live in two parallel lists that must keep the same length and order: the adapter holds each
 * row's text and rowRooms holds its room. The controller reports loaded rooms or errors to the
 * listener set in onCreate; each load rebuilds both lists from scratch, and a tap looks up the
 * row's room by its position. The controller is released in onDestroy.
 */
package com.ralnenix.karaoke.phone.yy;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.yy.YYRoomListController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.yy.IYYRoomListController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IYYRoomModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.TitledPageActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * The YY rooms by category: a category's title row, then its rooms; a tap on a room enters it.
 */
public class NewYYRoomListActivity extends TitledPageActivity {

    ArrayAdapter<String> adapter;
    /** The room of each row; null on a title row. */
    final ArrayList<IYYRoomModel> rowRooms = new ArrayList<IYYRoomModel>();
    IYYRoomListController controller;
    IPageSwitcher pageSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(this);

        addTitleBar(IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION, ResourceUtil.getString(R.string.yy_live), 8026,
                R.drawable.k40_tongyong_dbbt_fh_wdj);
        adapter = addTextList(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes rowRooms directly, which holds because every adapter row was
                // added together with its rowRooms entry; a title row's null makes the tap do
                // nothing.
                IYYRoomModel room = rowRooms.get(position);
                if (room != null) {
                    pageSwitcher.showPageTwoStr2(room.getLivingSubChid(), room.getLivingChid());
                }
            }
        });

        controller = new YYRoomListController();
        controller.setRoomListListener(new IYYRoomListController.IYYRoomListListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void onRoomListLoaded(ArrayList<String> roomcategoryTitle, ArrayList<ArrayList<IYYRoomModel>> rooms, Object param) {
                // For titles [A, B] and rooms [[r1, r2], [r3]] the rows become A, r1, r2, B, r3
                // and rowRooms becomes [null, r1, r2, null, r3]; rooms needs one list for each
                // title, at the same index.
                rowRooms.clear();
                adapter.clear();
                for (int i = 0; i < roomcategoryTitle.size(); i++) {
                    rowRooms.add(null);
                    adapter.add(roomcategoryTitle.get(i));
                    for (IYYRoomModel room : rooms.get(i)) {
                        rowRooms.add(room);
                        // A room row is indented four spaces under its title, then shows the
                        // singer's nick, two spaces and the user count filled into the yy_title_rs
                        // format string.
                        adapter.add("    " + room.getSinger_nick() + "  " + String.format(ResourceUtil.getString(R.string.yy_title_rs), room.getUsers()));
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDataError(IDataSourceError e) {
                // The toast sits the title bar's height plus 32 down; the "" + turns a null error
                // message into the text "null" instead of failing.
                Toasts.showToast(NewYYRoomListActivity.this, "" + e.getErrorMessage(), titleView.getViewHeight() + 32);
            }
        });
        // init is called only after the listener is set, so anything it reports already has a
        // receiver.
        controller.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the init in onCreate; the controller is not used by this screen afterwards.
        controller.release();
    }
}
