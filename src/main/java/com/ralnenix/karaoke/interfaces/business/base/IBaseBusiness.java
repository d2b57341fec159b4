/*
 * Base contract for business request objects, whose only operation is cancel.
 */
package com.ralnenix.karaoke.interfaces.business.base;

public interface IBaseBusiness {
    void cancel();
}
