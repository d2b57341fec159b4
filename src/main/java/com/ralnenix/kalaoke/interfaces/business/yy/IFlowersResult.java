package com.ralnenix.kalaoke.interfaces.business.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYFlowersModel;

import java.util.List;

/**
 * Flowers sent in a YY room.
 */
public interface IFlowersResult {

    List<IYYFlowersModel> getFlowers();
}
