package com.ralnenix.karaoke.interfaces.model;

import java.util.ArrayList;

/**
 * What the screens and businesses read from a ChooseSongSimpleModel.
 */
public interface IChooseSongSimpleModel extends IModel {

    ArrayList<IModel> getList();

    int getType();

    void setList(ArrayList<IModel> list);

    void setType(int type);
}
