/*
 * Declares an empty interface with no methods.
 */
package com.ralnenix.karaoke.interfaces.datasource;

public interface INetWorkPostFile {
}
