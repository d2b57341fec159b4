/*
 * Marks login messages and adds nothing to IIMMessageModel.
 */
package com.ralnenix.karaoke.interfaces.model.im;

public interface IIMLogin extends IIMMessageModel{
}
