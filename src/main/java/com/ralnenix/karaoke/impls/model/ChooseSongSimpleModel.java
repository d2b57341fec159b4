package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChooseSongSimpleModel;
import com.ralnenix.karaoke.interfaces.model.IModel;

import java.util.ArrayList;

public class ChooseSongSimpleModel extends BaseModel implements IChooseSongSimpleModel {

    int type;
    ArrayList<IModel> list;


    @Override
    public ArrayList<IModel> getList() {
        return list;
    }

    @Override
    public int getType() {

        return type;
    }

    @Override
    public void setList(ArrayList<IModel> list) {
        this.list = list;
    }
    @Override
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads nothing, so type and list come only from the setters. A parsed instance keeps type 0
     * and a null list.
     */
    @Override
    public void parseJson(IJson json) {

    }
}
