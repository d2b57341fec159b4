/*
 * Declares an empty interface with no methods.
 */
package com.ralnenix.karaoke.interfaces.utils;

public interface IResourceUtils {
}
