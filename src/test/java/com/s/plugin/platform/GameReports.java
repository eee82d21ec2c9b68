/*
 * Records each listener callback as one readable string in reports, in call order, so tests can
 * compare whole sequences and the example can print them. map builds the game's string map from
 * alternating keys and values.
 */
package com.s.plugin.platform;

import com.s.plugin.platform.base.SPlatformListener;
import com.s.plugin.platform.entity.SErrorPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The game's listener in the tests and the example: keeps each report as a line. */
public class GameReports implements SPlatformListener {
    /**
     * Public so tests and the example read it directly.
     */
    public final List<String> reports = new ArrayList<>();

    /** The map the game hands to pay or setRoleInfo. */
    public static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // Reads pairs: map("a", "1", "b", "2") gives {a=1, b=2}; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later
        // value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Override
    public void onInitSDKSuccess() {
        reports.add("init succeeded");
    }

    @Override
    public void onLoginVerify(Map<String, String> loginInfo) {
        // A key missing from the login info prints as null through string concatenation.
        reports.add("verify " + loginInfo.get("username") + " at " + loginInfo.get("logintime") + " sign " + loginInfo.get("sign"));
    }

    @Override
    public void onLoginFailure(SErrorPlatform error) {
        reports.add("login failed: " + error.message);
    }

    @Override
    public void onAccountSwitchLogoutSuccess() {
        reports.add("logged out");
    }

    @Override
    public void onPaySuccess() {
        reports.add("paid");
    }

    @Override
    public void onPayFailure(SErrorPlatform error) {
        reports.add("pay failed: " + error.message);
    }

    @Override
    public void onGameExit() {
        reports.add("exit");
    }

    @Override
    public void onAntiAddictionQuerySuccess(int result) {
        reports.add("anti-addiction " + result);
    }
}
