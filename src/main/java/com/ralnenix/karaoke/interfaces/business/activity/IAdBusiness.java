/*
 * Declares no methods of its own; all of its operations come from IBaseBusiness.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;

public interface IAdBusiness extends IBaseBusiness {
}
