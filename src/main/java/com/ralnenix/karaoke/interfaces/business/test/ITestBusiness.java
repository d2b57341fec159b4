/*
 * Marker business interface for tests, adding nothing to the base business contract.
 */
package com.ralnenix.karaoke.interfaces.business.test;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;

public interface ITestBusiness extends IBaseBusiness {

}
