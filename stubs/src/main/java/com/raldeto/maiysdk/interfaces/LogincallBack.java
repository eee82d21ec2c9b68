/*
 * Stand-in for the platform SDK's login result.
 */
package com.raldeto.maiysdk.interfaces;

public class LogincallBack {
    public String altUsername;
    public long logintime;
    public String sign;
}
