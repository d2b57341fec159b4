/*
 * Lets an object hand out an IPageSwitcher without exposing anything else.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IPageSwitcherProvider {
    IPageSwitcher getPageSwitcher();
}
