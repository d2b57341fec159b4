/*
 * Response type for info changes; BaseBusinessResult handles parsing and nothing extra is read
 * here.
 */
package com.ralnenix.karaoke.impls.business.user;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserModifyInfoResult;

public class ModifyInfoResult extends BaseBusinessResult implements IUserModifyInfoResult {

}
