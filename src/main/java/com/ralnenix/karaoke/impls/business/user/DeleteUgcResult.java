/*
 * Delete-UGC response type; BaseBusinessResult does all the parsing, with no fields added here.
 */
package com.ralnenix.karaoke.impls.business.user;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserDeleteUgcResult;

public class DeleteUgcResult extends BaseBusinessResult implements IUserDeleteUgcResult {
}
