package com.ralnenix.kalaoke.interfaces.business.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYNoblesModel;

import java.util.List;

/**
 * Nobles added to a YY room.
 */
public interface INoblesResult {

    List<IYYNoblesModel> getNobles();
}
