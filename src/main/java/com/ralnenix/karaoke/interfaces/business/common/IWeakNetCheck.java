/*
 * Adds nothing to IBaseBusinessResult; it serves only as a distinct result type.
 */
package com.ralnenix.karaoke.interfaces.business.common;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IWeakNetCheck extends IBaseBusinessResult {
}
