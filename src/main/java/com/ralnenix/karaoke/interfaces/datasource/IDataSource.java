/*
 * Declares raw data-source callbacks: a loading signal, success with the response as a JSON
 * string, or failure with a DataSourceErrorType, code and message, each result tagged with its
 * RequestSource.
 */
package com.ralnenix.karaoke.interfaces.datasource;

public interface IDataSource {
	public interface IDataSourceListener {
		public void onDataFail(DataSourceErrorType errorType,
				String errorCode, String errorMessage,
				RequestSource requestSource);

		public void onDataComplete(String jsonData,
				RequestSource requestSource);

		public void onLoading();
	}

	public static class RequestSource {
		public String url;

		/**
		 * Stays -1 until a caller assigns an id.
		 */
		public int requestId = -1;
	}
}
