/*
 * A family label whose name and color can both be read and written.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IFamilyLabelModel extends IModel{
	public String getName();
	public String getColor();
	
	public void setName(String name);
	public void setColor(String color);
}
