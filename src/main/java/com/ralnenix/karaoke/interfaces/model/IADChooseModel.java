package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * What the screens and businesses read from an ADChooseModel.
 */
public interface IADChooseModel extends IModel {

    IJson getToview();
}
