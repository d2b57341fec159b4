/*
 * Parses an effect list response into ResultModel entries, one for each element of the list array,
 * and exposes them through getModels.
 */
package com.ralnenix.karaoke.interfaces.business.typec;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

import java.util.ArrayList;
import java.util.List;

public class TypcGetEffectListResult extends BaseBusinessResult {
    /**
     * A non-static inner class, so each entry can only be created with an enclosing result
     * instance.
     */
    public class ResultModel {
        public int id;
        public String typecId;
        public String name;
        public String sound;
        public String date;

    }

    /**
     * Created once and only appended to, so parsing the same instance twice keeps both lists;
     * getModels returns this same list, not a copy.
     */
    ArrayList<ResultModel> models = new ArrayList<ResultModel>();

    public List<ResultModel> getModels() {
        return models;
    }

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        super.parseJson(json);
        if (json.has("list")) {
            IJson[] jsons = json.getJsonArray("list");
            if (jsons != null && jsons.length > 0) {
                for (int i = 0; i < jsons.length; i++) {
                    IJson jso = jsons[i];
                    // Keys missing from an element leave id at 0 and the strings null, but the
                    // entry is still added.
                    ResultModel rm = new ResultModel();
                    if (jso.has("id")) {
                        rm.id = jso.getInt("id");
                    }
                    if (jso.has("typecId")) {
                        rm.typecId = jso.getString("typecId");
                    }
                    if (jso.has("name")) {
                        rm.name = jso.getString("name");
                    }
                    if (jso.has("sound")) {
                        rm.sound = jso.getString("sound");
                    }
                    if (jso.has("date")) {
                        rm.date = jso.getString("date");
                    }
                    models.add(rm);
                }
            }
        }
    }
}
