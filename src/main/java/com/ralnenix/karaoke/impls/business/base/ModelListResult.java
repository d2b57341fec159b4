package com.ralnenix.karaoke.impls.business.base;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A result whose data is the models in "list", each entry parsed into a new model of the class
 * the subclass names. Subclasses hand the list on under the name their interface gives it.
 */
public class ModelListResult<M extends IModel> extends BaseBusinessResult {

    protected final ArrayList<M> list = new ArrayList<M>();
    private final Class<? extends M> modelClass;

    protected ModelListResult(Class<? extends M> modelClass) {
        this.modelClass = modelClass;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        parseList(json.getJsonArray("list"), modelClass, list);
    }

    /** Parses each item into a new model of the class and adds it to the list. */
    public static <T extends IModel> void parseList(IJson[] items, Class<? extends T> modelClass, List<T> into) {
        for (IJson item : items) {
            T model;
            try {
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            model.parseJson(item);
            into.add(model);
        }
    }
}
