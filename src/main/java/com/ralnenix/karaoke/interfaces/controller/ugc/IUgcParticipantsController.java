/*
 * Declares a participants controller whose listener supplies page switching and the participant
 * count.
 */
package com.ralnenix.karaoke.interfaces.controller.ugc;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;

/**
 * 参与者
 * 
 * 
 */
public interface IUgcParticipantsController extends IBaseController {
	interface IUgcParticipantsControllerListeren {

		IPageSwitcher getPageSwitcher();

		int getParticipantCount();

	}
}
