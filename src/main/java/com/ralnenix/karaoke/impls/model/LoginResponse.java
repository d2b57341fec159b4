package com.ralnenix.karaoke.impls.model;

/**
 * What a scanned login code carries: the session token, the code itself, and the user it belongs
 * to. Null where the code had none.
 */
public class LoginResponse {
    public String token;
    public String code;
    public CommunityUserModel user;
}
