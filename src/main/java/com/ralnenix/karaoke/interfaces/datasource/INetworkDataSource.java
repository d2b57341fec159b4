package com.ralnenix.karaoke.interfaces.datasource;

/**
 * Declares a network data source adding no members beyond IDataSource's nested types.
 */
public interface INetworkDataSource extends IDataSource {
}
