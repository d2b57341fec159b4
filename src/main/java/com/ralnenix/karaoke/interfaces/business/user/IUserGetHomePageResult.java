/*
 * Wraps a single complete community-user model, read through getUserInfo, on top of the base
 * result.
 */
package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;

/**
 * A user's home page.
 */
public interface IUserGetHomePageResult extends IBaseBusinessResult {

    ICommunityUserCompleteModel getUserInfo();
}
