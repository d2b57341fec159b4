package com.ralnenix.kalaoke.impls.model.yy;

import com.ralnenix.kalaoke.impls.business.yy.base.JsonResult;

/**
 * Base of the YY room models; each reads its fields from one JSON object in parseJson.
 */
public abstract class YYBaseModel extends JsonResult {
}
