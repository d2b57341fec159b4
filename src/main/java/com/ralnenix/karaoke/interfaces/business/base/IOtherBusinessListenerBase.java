/*
 * Empty marker interface with no members and no supertype.
 */
package com.ralnenix.karaoke.interfaces.business.base;

public interface IOtherBusinessListenerBase {
}
