/*
 * Reads the "consumes" array of a response message into consumes-model objects, after the base
 * class has parsed the shared fields, and exposes the resulting list.
 */
package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.kalaoke.impls.model.yy.YYConsumesModel;
import com.ralnenix.kalaoke.interfaces.business.yy.IYYTopConsumesMessage;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYConsumesModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumesResponse extends YYMessageBase implements IYYTopConsumesMessage {

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        try {
            // If the "consumes" key is missing or JSON-null, the list stays null rather than
            // empty, so callers of getConsumes must check for null.
            if (json.has("consumes"))
                if (!json.isNull("consumes")) {
                    consumes = new ArrayList<IYYConsumesModel>();
                    JSONArray array = json.getJSONArray("consumes");
                    for (int i = 0; i < array.length(); i++) {
                        IYYConsumesModel consumesModel = new YYConsumesModel();
                        JSONObject consumesJson = array.getJSONObject(i);
                        // Each element parses itself. If an element is not an object, the
                        // JSONException ends the loop, and the items added before it are kept.
                        consumesModel.parseJson(consumesJson);
                        consumes.add(consumesModel);
                    }
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private List<IYYConsumesModel> consumes;

    @Override
    public List<IYYConsumesModel> getConsumes() {
        return consumes;
    }
}
