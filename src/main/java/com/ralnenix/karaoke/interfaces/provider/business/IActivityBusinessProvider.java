/*
 * Empty business provider type that declares no methods for implementers.
 */
package com.ralnenix.karaoke.interfaces.provider.business;

public interface IActivityBusinessProvider {
}
