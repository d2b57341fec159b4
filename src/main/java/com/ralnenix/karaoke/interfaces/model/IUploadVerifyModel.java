/*
 * Holds read-only upload values: key, host, upload token and int type; it is not Parcelable.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IUploadVerifyModel {

    public String getKey();

    public String getLocalHost();

    public String getUpToken();

    public int getType();
}
