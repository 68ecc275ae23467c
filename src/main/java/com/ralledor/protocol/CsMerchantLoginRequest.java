/*
 * Carries a login name and a password as plain strings; the class neither trims nor checks them
 * before storing.
 */
package com.ralledor.protocol;

public class CsMerchantLoginRequest {
    private String loginName;
    private String password;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
