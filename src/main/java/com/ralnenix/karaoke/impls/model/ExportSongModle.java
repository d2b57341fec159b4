/*
 * Pairs a WorkModel with a selection flag, both set through setters. parseJson does nothing, so
 * any JSON passed to it is ignored.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IExportSongModle;

public class ExportSongModle extends BaseModel implements IExportSongModle {

	WorkModel model;
	@Override
	public WorkModel getModel() {
		return model;
	}
	public void setModel(WorkModel model) {
		this.model = model;
	}
	
	/**
	 * Starts false, so new entries begin unselected.
	 */
	boolean isSelected=false;
	@Override
	public boolean isSelected() {
		return isSelected;
	}
	@Override
	public void setIsSelected(boolean bril) {
		this.isSelected=bril;
	}

	@Override
	public void parseJson(IJson data) {
	}
}
