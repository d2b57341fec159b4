package com.ralnenix.karaoke.interfaces.controller.community;

/**
 * A champion list loaded by pages, with the way back and to a user's home page.
 */
public interface IChampionPagesController<L> {

    void setListener(L listener);

    void load();

    void refresh();

    /** The next page, starting after the given number of loaded entries. */
    void loadMore(int start);

    void back();

    void openUserHome(int userId, String name, String from);
}
