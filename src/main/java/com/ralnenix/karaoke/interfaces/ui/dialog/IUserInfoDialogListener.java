/*
 * Tab callbacks for a user info dialog, each carrying a tab index and a command string.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog;

public interface IUserInfoDialogListener {


    interface IUserInfoTabClickListener {

        void onTabClick(int tabIndex, String cmd);

        /**
         * Variant that also passes a tab object as a string.
         */
        void onTabExtraClick(String tabObject, int tabIndex, String cmd);

        void onTabSelect(String cmd,int index);
    }
}
