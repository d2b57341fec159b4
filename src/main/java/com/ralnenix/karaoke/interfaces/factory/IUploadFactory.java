package com.ralnenix.karaoke.interfaces.factory;

/**
 * 上传对象池
 * 
 * 
 * 
 */
public interface IUploadFactory {

}
