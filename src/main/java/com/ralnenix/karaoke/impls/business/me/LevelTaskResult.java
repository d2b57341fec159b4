/*
 * Builds a list of level task models from a response's "list" array and keeps the optional
 * "result" code. The class implements the result interface directly rather than extending the base
 * result, so parseJson reads only these two keys.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.model.LevelTaskModle;
import com.ralnenix.karaoke.interfaces.business.me.ILevelTaskResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILevelTaskModle;

import java.util.ArrayList;

public class LevelTaskResult implements ILevelTaskResult {
    int result;
    /**
     * Null until a response with a "list" key is parsed; each such parse builds a new list that
     * replaces any previous one.
     */
    ArrayList<ILevelTaskModle> levelTasks;

    @Override
    public ArrayList<ILevelTaskModle> getLevelTaskList() {
        return levelTasks;
    }

    @Override
    public String getJsonString() {
        return null;
    }

    @Override
    public int getResult() {
        return result;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public String getTime() {
        return null;
    }

    @Override
    public void parseJson(IJson ijson) {
        // An absent "result" key leaves the code at 0 on a fresh instance.
        if(ijson.has("result")){
            result=ijson.getInt("result");
        }
        if(ijson.has("list")){
            levelTasks=new ArrayList<ILevelTaskModle>();
            IJson[] jsons= ijson.getJsonArray("list");
            // Each array element gets its own model, and the list keeps the response's order.
            for(IJson json:jsons){
                ILevelTaskModle item=new LevelTaskModle();
                item.parseJson(json);
                levelTasks.add(item);
            }
        }

    }
}
