/*
 * Empty marker type that declares no methods, so implementers owe no behaviour.
 */
package com.ralnenix.karaoke.interfaces.play.karaoke.aidl;

public interface IAIDLConnection{
}
