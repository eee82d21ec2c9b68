/*
 * Stand-in for the platform SDK's login listener.
 */
package com.raldeto.maiysdk.interfaces;

public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallBack);

    void loginError(LoginErrorMsg errorMsg);
}
