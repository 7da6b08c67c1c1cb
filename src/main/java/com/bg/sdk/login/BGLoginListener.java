/*
 * Game callback for a login outcome: the login info on success or a message string on failure.
 */
package com.bg.sdk.login;

public interface BGLoginListener {
    void loginSuccess(BGLoginInfo info);

    void loginFail(String msg);
}
