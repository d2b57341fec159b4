/*
 * Wraps a WorkModel with a selected flag that callers can read and toggle.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.impls.model.WorkModel;

public interface IExportSongModle extends IModel{
	
	public boolean isSelected();
	public void setIsSelected(boolean isSelected);
	public WorkModel getModel();
	
}
