/*
 * Contract for a family list screen. The controller selects, deletes, applies to and refreshes
 * families and updates members. The listener reports loading, errors and success, and shows the
 * list with a result string.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;

import java.util.ArrayList;

public interface IFamilySelectListActivityController extends IBaseController {
    interface IFamilySelectListActivityControllerListener {
        void onLoading();

        void onError(String message);

        /**
         * The selected family was set.
         */
        void onSuccess();

        IPageSwitcher getPageSwitcher();

        int getFamilyType();

        void onFamilySelected(int originalIndex);

        void showFamilies(ArrayList<IFamilyAllInfoModel> list,String result);
    }

    void setListener(IFamilySelectListActivityControllerListener listener);

    /**
     * Takes a list position, while deleteFamily takes a family id.
     */
    void selectFamily(int position);

    void refresh();

    void deleteFamily(int familyId);

    void applyToFamily(int position, int familyId, int confirm);

    void updateMember(int confirmType, int response, int memberId);
}
