package com.ralnenix.karaoke.interfaces.model;

/**
 * 隐私条款
 */
public interface IPrivateModel extends IModel {

}
