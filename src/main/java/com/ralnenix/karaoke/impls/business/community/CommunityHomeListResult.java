package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetCommunityHomeListResult;

/**
 * The community home list reply; its holders read only the base result.
 */
public class CommunityHomeListResult extends BaseBusinessResult implements IGetCommunityHomeListResult {
}
