/*
 * A holder that takes a type code and an IWorksListModel through setters and declares no getters.
 */
package com.ralnenix.karaoke.interfaces.model;

/**
 * 
 * 社区本地作品/歌房/我的作品里面的元素
 * 
 *
 * 本地数据或社区首页数获取和保存的
 * 
 *
 */
public interface ILocalAndHomePageWorskMofel extends IModel {
	
	public void setType(int type);
	public void setIWorksListModel(IWorksListModel model);

}
