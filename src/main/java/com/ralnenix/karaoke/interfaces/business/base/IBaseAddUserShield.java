/*
 * Result type for a shield request; redeclares getText without changing it.
 */
package com.ralnenix.karaoke.interfaces.business.base;

/**
 * 希望返回的结构体
 */
public interface IBaseAddUserShield extends IBaseBusinessResult {
    @Override
    String getText();
}
