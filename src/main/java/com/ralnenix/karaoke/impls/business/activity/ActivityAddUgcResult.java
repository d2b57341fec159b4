package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityAddUgcResult;

/**
 * Reply of adding works to an activity: the envelope only.
 */
public class ActivityAddUgcResult extends BaseBusinessResult implements IActivityAddUgcResult {
}
