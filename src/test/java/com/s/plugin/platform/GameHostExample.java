/*
 * Walks an SPlatformWrapper through the calls a game makes in turn: init, login, role info, pay,
 * anti-addiction query, account switch and exit. It then drives the host Activity through stop,
 * resume and destroy. After each call, step idles the main looper and prints the reports
 * GameReports gathered since the previous step.
 */
package com.s.plugin.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part: its Activity hosts the platform plug-in and calls it.
 * Run it with: mvn -q test -Dtest=GameHostExample -Dmaiysdk.account=player1
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {
    private final GameReports game = new GameReports();
    /**
     * Index of the first report not yet printed.
     */
    private int printed;

    private void step(String what) {
        // Idled first so reports posted to the main looper by the last call are in the list before
        // printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("-- " + what);
        while (printed < game.reports.size()) {
            System.out.println("game got: " + game.reports.get(printed++));
        }
    }

    @Test
    public void play() throws InterruptedException {
        ShadowLog.stream = System.out;
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        SPlatformWrapper platform = new SPlatformWrapper();
        platform.init(activity.get(), game);
        step("init");
        platform.doLogin();
        step("login");

        // roleLevel "12" and later productPrice "6" must be numeric strings, since the base class
        // parses them.
        platform.setRoleInfo(GameReports.map("roleId", "1001", "roleName", "Hero", "roleLevel", "12", "zoneId", "3",
                "zoneName", "North"));
        step("role info");

        platform.pay(GameReports.map("roleId", "1001", "productPrice", "6", "zoneId", "3", "productName", "60 gems",
                "productDesc", "A pouch of gems", "orderId", "game-order-1"));
        step("pay");

        platform.queryAntiAddiction();
        step("anti-addiction query");
        // Moves past the 2000 ms window in which SPlatformWrapperTest expects a repeat login to be
        // dropped, so the login that follows the account switch is expected to go through.
        Thread.sleep(2001);
        platform.doAccountSwitch();
        step("account switch");
        platform.doExit();
        step("exit");

        // These transitions reach the plug-in through the lifecycle callbacks registered by init.
        activity.pause().stop();
        step("activity stopped");
        activity.restart().resume();
        step("activity resumed");
        activity.pause().stop().destroy();
        step("activity destroyed");
    }
}
