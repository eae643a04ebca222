/*
 * Adds only the token to the inherited status fields; the token stays null when never set.
 */
package com.welravia.onekey.manage.bean;

/**
 * Answer of the account service's token request. Code 0 with a non-empty token means success.
 */
public class GetTokenBean extends BaseBean {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
