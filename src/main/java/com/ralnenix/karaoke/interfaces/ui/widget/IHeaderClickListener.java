package com.ralnenix.karaoke.interfaces.ui.widget;

/**
 * Marker interface with no methods, usable only as a type.
 */
public interface IHeaderClickListener {

}
