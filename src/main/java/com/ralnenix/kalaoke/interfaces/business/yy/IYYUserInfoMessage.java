package com.ralnenix.kalaoke.interfaces.business.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYUserInfoModel;

import java.util.List;

/**
 * User infos (nicks) a YY room hands back for the asked uids.
 */
public interface IYYUserInfoMessage {

    List<IYYUserInfoModel> getUserInfos();
}
