/*
 * Declares a flower push filled from JSON, naming its sender by uid and name, plus a styled flower
 * image for display.
 */
package com.ralnenix.kalaoke.interfaces.model.yy;

import android.content.Context;
import android.text.SpannableString;

import org.json.JSONObject;

/**
 * Flowers one YY user sent another.
 */
public interface IYYFlowersModel {

    SpannableString buildFlowerImage(Context context, int id, int size);

    String getFromUid();

    void parseJson(JSONObject jsonItem);

    String getFromName();
}
