/*
 * Marker result type that adds nothing to the common business result.
 */
package com.ralnenix.karaoke.interfaces.business.base;

public interface IBaseUserVersion extends IBaseBusinessResult {
}
