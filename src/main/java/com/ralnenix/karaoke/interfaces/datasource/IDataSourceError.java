/*
 * Declares an error carrying its DataSourceErrorType, a message and a detail string.
 */
package com.ralnenix.karaoke.interfaces.datasource;

public interface IDataSourceError {
	public DataSourceErrorType getErrorType();

	public String getErrorMessage();

	public String getErrorDetail();
}
