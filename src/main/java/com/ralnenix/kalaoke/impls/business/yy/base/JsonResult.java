package com.ralnenix.kalaoke.impls.business.yy.base;

import org.json.JSONObject;

/**
 * Base of the YY replies that are read from one JSON object.
 */
public abstract class JsonResult {

    public abstract void parseJson(JSONObject jsonObject);
}
