/*
 * Result of the earnings record request, which pages by start index and count; it holds one flow
 * model per entry.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ISaleMoneyFlowMode;

import java.util.ArrayList;

public interface ISaleMoneyFlowResult extends IBaseBusinessResult {

    ArrayList<ISaleMoneyFlowMode> getMoneyFlowList();


}
