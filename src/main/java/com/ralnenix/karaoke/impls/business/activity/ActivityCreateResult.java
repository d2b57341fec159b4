/*
 * Turns the create-activity reply into an envelope plus one model, and both are filled from the
 * same top-level object.
 */
package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityCreateResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IActivityCreateModel;

/**
 * The activity just created, read from the reply itself.
 */
public class ActivityCreateResult extends BaseBusinessResult implements IActivityCreateResult {

    /**
     * Built once from the ModelFactory singleton when the result is made, so getModel never
     * returns null, even before parseJson runs or when the reply lacks the model's fields.
     */
    private final IActivityCreateModel model = ModelFactory.getInstance().createActivityCreateModel();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        model.parseJson(json);
    }

    @Override
    public IActivityCreateModel getModel() {
        return model;
    }
}
