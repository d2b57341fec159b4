package com.ralnenix.karaoke.impls.business.base;

import com.ralnenix.karaoke.interfaces.business.base.IBaseUserVersion;

/**
 * Reply of the version call: the envelope only.
 */
public class VersionResult extends BaseBusinessResult implements IBaseUserVersion {
}
