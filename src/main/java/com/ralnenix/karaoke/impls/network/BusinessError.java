package com.ralnenix.karaoke.impls.network;

import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

/**
 * A failed call as a listener sees it: its kind, a message for the user, and the detail (the raw
 * reply body when the server answered).
 */
public class BusinessError implements IDataSourceError {

    private final DataSourceErrorType errorType;
    private final String errorMessage;
    private final String errorDetail;

    public BusinessError(DataSourceErrorType errorType, String errorMessage) {
        this(errorType, errorMessage, "");
    }

    public BusinessError(DataSourceErrorType errorType, String errorMessage, String errorDetail) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public DataSourceErrorType getErrorType() {
        return errorType;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getErrorDetail() {
        return errorDetail;
    }

    @Override
    public String toString() {
        return errorMessage;
    }
}
