/*
 * Gives access to a login manager through a single getter.
 */
package com.ralnenix.karaoke.interfaces.provider;

import com.ralnenix.karaoke.interfaces.login.ILoginManager;

public interface ILoginManagerProvider {
    ILoginManager getLoginManager();

}
