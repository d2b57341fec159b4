/*
 * Declares an empty interface that is generic over T, with no methods.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.pager;

public interface IUIViewPagerWithData<T> {

}
