/*
 * Pairs a type code with a works list and a single work. parseJson reads nothing, so all values
 * arrive through setters.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILocalAndHomePageWorskMofel;
import com.ralnenix.karaoke.interfaces.model.IWorkModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;

public class LocalAndHomePageWorskModel extends BaseModel implements ILocalAndHomePageWorskMofel{

	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	public IWorksListModel getIWorksListModel() {
		return iWorksListModel;
	}

	@Override
	public void setIWorksListModel(IWorksListModel iWorksListModel) {
		this.iWorksListModel = iWorksListModel;
	}

	public IWorkModel getIWorksModel() {
		return iWorkModel;
	}

	public void setWorksModel(IWorkModel iWorkModel) {
		this.iWorkModel = iWorkModel;
	}

	int type;
	IWorksListModel iWorksListModel;
	IWorkModel iWorkModel;

	/**
	 * Both holders start as fresh models, so the getters return non-null until a setter passes
	 * null.
	 */
	public LocalAndHomePageWorskModel(){
		iWorksListModel = new WorksListModel();
		iWorkModel = new WorkModel();
	}

	@Override
	public void parseJson(IJson json) {

	}

}
