/*
 * Empty marker interface; implementing it adds no methods to a type.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IBottomPagerControlListener {
}
