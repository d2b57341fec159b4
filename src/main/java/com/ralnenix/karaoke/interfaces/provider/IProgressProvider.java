/*
 * Empty progress provider type that declares no methods for implementers.
 */
package com.ralnenix.karaoke.interfaces.provider;

public interface IProgressProvider {
}
