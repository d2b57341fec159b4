/*
 * Stores an ad-item page listener given through setListener, but init and release are empty and
 * nothing in this class ever calls the stored listener.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.controller.IUIPageADItemControllerListener;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;

public class AdItemController implements IBaseController {


    private IUIPageADItemControllerListener listener;


    public void setListener(IUIPageADItemControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {

    }

    @Override
    public void release() {

    }
}
