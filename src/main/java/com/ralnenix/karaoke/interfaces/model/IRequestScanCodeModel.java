package com.ralnenix.karaoke.interfaces.model;


/**
 * What a scanned code asks for.
 */
public interface IRequestScanCodeModel extends IModel {

    String getOrder_id();

    String getUrl();
}
