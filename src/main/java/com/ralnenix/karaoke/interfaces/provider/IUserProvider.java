/*
 * Empty user provider type that is the parent of the my-user provider.
 */
package com.ralnenix.karaoke.interfaces.provider;

public interface IUserProvider {
}
