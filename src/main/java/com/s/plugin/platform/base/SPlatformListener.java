/*
 * Implemented by the game and handed to SBasePlatform.init; each method matches one protected do*
 * reporter there, which the platform subclass calls when its SDK answers.
 */
package com.s.plugin.platform.base;

import com.s.plugin.platform.entity.SErrorPlatform;

import java.util.Map;

/**
 * The game's side: what the platform wrapper reports back to it.
 */
public interface SPlatformListener {
    void onInitSDKSuccess();

    /**
     * The login info (username, logintime, sign) that the game verifies with its own server.
     */
    void onLoginVerify(Map<String, String> loginInfo);

    void onLoginFailure(SErrorPlatform error);

    void onAccountSwitchLogoutSuccess();

    void onPaySuccess();

    void onPayFailure(SErrorPlatform error);

    void onGameExit();

    void onAntiAddictionQuerySuccess(int result);
}
