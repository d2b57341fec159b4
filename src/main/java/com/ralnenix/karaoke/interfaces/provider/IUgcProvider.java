/*
 * Empty UGC provider type; it declares no methods to implement.
 */
package com.ralnenix.karaoke.interfaces.provider;

public interface IUgcProvider {
}
