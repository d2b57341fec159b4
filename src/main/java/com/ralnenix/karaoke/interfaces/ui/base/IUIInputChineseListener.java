/*
 * Empty listener type with no callbacks for implementers to supply.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

public interface IUIInputChineseListener {

}
