/*
 * Stand-in for the platform SDK's login error.
 */
package com.raldeto.maiysdk.interfaces;

public class LoginErrorMsg {
    public String msg;
}
