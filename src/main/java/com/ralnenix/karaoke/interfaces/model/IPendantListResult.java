/*
 * Wraps a list of IPendantModel; unlike the item model, it is not Parcelable.
 */
package com.ralnenix.karaoke.interfaces.model;

import java.util.ArrayList;

/**
 *
 * 头饰
 */
public interface IPendantListResult {

    public ArrayList<IPendantModel> getList();

}
