/*
 * A listener type that takes all its methods from ILoadingProvider and carries a type parameter T.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface ILiveOnLineFriendControlListener<T> extends ILoadingProvider {

}
