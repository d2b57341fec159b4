package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.model.IActivityCreateModel;

/**
 * The activity a create request made; no screen reads its fields yet.
 */
public class ActivityCreateModel extends BaseModel implements IActivityCreateModel {
}
