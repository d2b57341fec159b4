/*
 * Three focus modes whose ordinals run from 0 to 2 in declaration order, so reordering them
 * changes the results of ordinal().
 */
package com.ralnenix.karaoke.interfaces.ui.base;

public enum FocusReturnType {
    noFocus,//不自主获取焦点
    hasFocus,//自主获取焦点
    systemFocus
}
