package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.model.IToviewModel;

/**
 * Where a scanned code leads; the reader takes the fields from the reply itself.
 */
public class ToviewModel extends BaseModel implements IToviewModel {
}
