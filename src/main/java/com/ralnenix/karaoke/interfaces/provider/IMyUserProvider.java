/*
 * User provider subtype that adds no methods to its empty parent.
 */
package com.ralnenix.karaoke.interfaces.provider;

public interface IMyUserProvider extends IUserProvider {
}
