package com.ralnenix.karaoke.interfaces.login;

/**
 * The signed-in account as the rest of the app asks for it.
 */
public interface ILoginManager {

    /** 0 while no user is signed in. */
    int getUserId();
}
