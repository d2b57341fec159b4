package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;

/**
 * Reply of the local and home-page works call: the envelope only.
 */
public class LocalAndHomePageWorksResult extends BaseBusinessResult {
}
