package com.ralnenix.karaoke.impls.controller.myfamily;

import com.ralnenix.karaoke.interfaces.controller.myfamily.IFamilyLocationActivityController;

/**
 * The title bar actions of the family location screens: back leaves the map, done hands the
 * picked location back to the screen that asked for it.
 */
public class FamilyLocationController implements IFamilyLocationActivityController {
    private IFamilyLocationActivityControllerListener listener;

    @Override
    public void setControllerListener(IFamilyLocationActivityControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
        listener = null;
    }

    /**
     * Back: the screen is left without a location.
     */
    @Override
    public void loadLocations() {
        if (listener != null) {
            listener.getPageSwitcher().showProfilePage();
        }
    }

    /**
     * Done: the screen returns the location it shows.
     */
    @Override
    public void saveLocation() {
        if (listener != null) {
            listener.onLocationLoaded();
        }
    }
}
