package com.dalberix.huangjiayihao.library.common.bean;

/**
 * The token answer of the OAuth endpoint; expires_in is in seconds.
 */
public class AuthToken {
    private String access_token;
    private String refresh_token;
    private int expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getExpires_in() {
        return expires_in;
    }
}
