/*
 * Declares the create and edit flow for a family. The controller takes its listener, saves or
 * updates info passed as a string-keyed map, sets the description, checks a name, shows labels and
 * creates the family; the listener, also a loading provider, gets uploaded image URLs and the
 * saved family id, and supplies the current id, an image menu and page switching.
 */
package com.ralnenix.karaoke.interfaces.controller.myfamily;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.model.IFamilyLabelModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

import java.util.ArrayList;
import java.util.HashMap;

public interface IFamilyCreateActivityController extends IBaseController {

    interface IFamilyCreateActivityControllerListener extends ILoadingProvider {

        void hideLoadingWithMessage(String errorMessage);

        IPageSwitcher getPageSwitcher();

        void onImageUploaded(String imageUrl);

        int getFamilyId();

        void onFamilySaved(String familyId);

        void showImageMenu();
    }

    void setControllerListener(IFamilyCreateActivityControllerListener listener);

    void saveFamilyInfo(HashMap<String, Object> stringHashMap);

    void setFamilyDescription(String s);

    void createFamily();

    void updateFamilyInfo(HashMap<String, Object> stringHashMap);

    void showLabels(ArrayList<IFamilyLabelModel> familyLableList);

    void checkFamilyName(String name);
}
