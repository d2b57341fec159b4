/*
 * Empty listener interface that declares no callbacks and serves only as a type.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list;

public interface IListViewGroupHeaderListener {
}
