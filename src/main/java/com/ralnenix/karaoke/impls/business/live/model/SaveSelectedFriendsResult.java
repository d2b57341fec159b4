/*
 * Adds no fields or methods to the base business result type.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;

public class SaveSelectedFriendsResult extends BaseBusinessResult {
}
