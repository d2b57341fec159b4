package com.ralnenix.kalaoke.interfaces.business.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYConsumesModel;

import java.util.List;

/**
 * The consumption ranking of a YY room.
 */
public interface IYYTopConsumesMessage {

    List<IYYConsumesModel> getConsumes();
}
