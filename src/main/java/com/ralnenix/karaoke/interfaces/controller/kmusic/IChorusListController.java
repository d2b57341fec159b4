/*
 * Declares a chorus list controller whose listener reports the number of choruses and whether
 * chorus is allowed.
 */
package com.ralnenix.karaoke.interfaces.controller.kmusic;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;

public interface IChorusListController extends IBaseController{
		public static interface IChorusListControllerListener{
				/**
				 * 合唱数量
				 */
				public int getChorusCount();
				/**
				 * 是否可以合唱
				 */
				public boolean canChorus();

		}
}
