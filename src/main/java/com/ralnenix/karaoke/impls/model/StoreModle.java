package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.model.IStoreModle;

/**
 * An item of the sound shop list.
 */
public class StoreModle extends BaseModel implements IStoreModle {
}
