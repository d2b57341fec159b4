package com.ralnenix.karaoke.interfaces.business.login;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * The ids of the families and groups the user muted, as one comma-separated list.
 */
public interface IGetUserNoDisturbList extends IBaseBusinessResult {
    String getNoDistyrbList();
}
