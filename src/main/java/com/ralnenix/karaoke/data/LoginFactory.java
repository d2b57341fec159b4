/*
 * Hands out one lazily created LoginFactory through double-checked locking, and obtains the login
 * manager from LoginManager's own getInstance.
 */
package com.ralnenix.karaoke.data;

import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.interfaces.factory.ILoginFactory;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;

/**
 * Hands out the login manager singleton.
 */
public class LoginFactory implements ILoginFactory {
    private static LoginFactory instance;

    private LoginFactory() {
    }

    /**
     * The second null check, made inside the lock, stops two threads that both saw null from each
     * creating a factory.
     */
    public static ILoginFactory getInstance() {
        if (null == instance) {
            synchronized (LoginFactory.class) {
                if (null == instance) {
                    instance = new LoginFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public ILoginManager getLoginManager() {
        return LoginManager.getInstance();
    }
}
