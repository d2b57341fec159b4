package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;

/**
 * Reply of the room-info call: the envelope only.
 */
public class RoomInfoResult extends BaseBusinessResult {
}
