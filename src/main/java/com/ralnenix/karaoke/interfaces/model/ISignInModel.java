package com.ralnenix.karaoke.interfaces.model;

/**
 * <签到model>
 *
 */
public interface ISignInModel extends IModel {

}
