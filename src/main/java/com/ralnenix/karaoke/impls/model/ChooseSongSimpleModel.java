/*
 * Represents one block with an integer type and a list of entries. Each entry is parsed as a
 * KMusicCommonTypeModel but exposed only as IModel.
 */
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
     * A block of the page: its "type" and the entries in its "list".
     */
    @Override
    public void parseJson(IJson json) {
        type = json.getInt("type");
        // A new list is built on every parse and replaces any list passed to setList. Neither
        // "type" nor "list" is checked with has, so both keys are expected. An empty JSON array
        // gives an empty list.
        list = new ArrayList<IModel>();
        for (IJson item : json.getJsonArray("list")) {
            KMusicCommonTypeModel entry = new KMusicCommonTypeModel();
            entry.parseJson(item);
            list.add(entry);
        }
    }
}
