/*
 * Empty marker supertype that IBusinessListener extends.
 */
package com.ralnenix.karaoke.interfaces.business.base;

public interface IBusinessListenerBase {
    
}
