/*
 * Wraps a list of owned item models; it does not extend IModel, so it is not Parcelable.
 */
package com.ralnenix.karaoke.interfaces.model;

import java.util.ArrayList;

/**
 *
 * 我有的头饰 / 奖杯
 */
public interface IPendantIsHaveListResult {

    public ArrayList<IPendantIsHaveModel> getList();

}
