/*
 * Result of the scan code request, which hands the response back as a JSON wrapper for the caller
 * to read.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public interface IGetScanCodeResult extends IBaseBusinessResult {
    IJson getJson();
}
