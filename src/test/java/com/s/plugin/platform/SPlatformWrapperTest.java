/*
 * Tests SPlatformWrapper against the SDK manager under Robolectric. Each test signs in as alice
 * through the maiysdk.account property, builds an Activity, and drives the wrapper while
 * GameReports records what the game hears. After each test the property is cleared and the manager
 * is recycled, so the next getInstance returns a new object and floatball or role state does not
 * carry over. The init helper idles the main looper because init work may be posted there, as the
 * test that inits from another thread shows.
 */
package com.s.plugin.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.raldeto.maiysdk.Manager.MaiySDKManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SPlatformWrapperTest {
    private final GameReports game = new GameReports();
    private final List<String> reports = game.reports;
    private final SPlatformWrapper wrapper = new SPlatformWrapper();
    private ActivityController<Activity> activity;

    @Before
    public void signIn() {
        // The tests expect login to verify the account named by this property.
        System.setProperty("maiysdk.account", "alice");
        activity = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void dropSdk() {
        System.clearProperty("maiysdk.account");
        // Drops the shared instance so the next test starts from a new one.
        sdk().recycle();
    }

    private static MaiySDKManager sdk() {
        // Returns the same object until recycle, which lets the destroy test compare instances.
        return MaiySDKManager.getInstance(null);
    }

    private void init() {
        wrapper.init(activity.get(), game);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initSucceedsAndASecondInitDoesNothing() {
        init();
        // A second init must not report success a second time.
        init();
        assertEquals(Arrays.asList("init succeeded"), reports);
    }

    @Test
    public void loginHandsTheAccountToVerifyAndShowsTheFloatBall() {
        init();
        wrapper.doLogin();
        assertEquals(2, reports.size());
        // logintime is all digits and sign is 32 lowercase hex digits.
        assertTrue(reports.get(1), reports.get(1).matches("verify alice at \\d+ sign [0-9a-f]{32}"));
        assertTrue(sdk().isFloatballShown());
    }

    @Test
    public void loginFailureReachesTheGameWithTheSdkMessage() {
        // Cleared before init, so login finds no account and the float ball stays hidden.
        System.clearProperty("maiysdk.account");
        init();
        wrapper.doLogin();
        assertEquals("login failed: no account is signed in", reports.get(1));
        assertFalse(sdk().isFloatballShown());
    }

    @Test
    public void loginWithin2000msIsDroppedAndAfterItAccepted() {
        init();
        wrapper.doLogin();
        wrapper.doLogin();
        assertEquals(2, reports.size());
        // Moves the last login time back past the 2000 ms window without sleeping, so the next
        // doLogin is accepted: reports grows from 2 to 3.
        wrapper.mLastTimeOfCallDoLoginMethod -= 2001;
        wrapper.doLogin();
        assertEquals(3, reports.size());
    }

    @Test
    public void loginAskedBeforeInitSucceededFollowsInit() throws InterruptedException {
        // A game thread other than the UI thread: init is posted and has not run when login is asked.
        Thread gameThread = new Thread(() -> {
            wrapper.init(activity.get(), game);
            wrapper.doLogin();
        });
        gameThread.start();
        gameThread.join();
        // Nothing is reported until the main looper runs the posted init.
        assertTrue(reports.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("init succeeded", reports.get(0));
        assertTrue(reports.get(1).startsWith("verify alice"));
        // Exactly one verify: the login asked early runs once, after init succeeds.
        assertEquals(1, reports.stream().filter(r -> r.startsWith("verify")).count());
    }

    @Test
    public void accountSwitchLogsOutThenLogsIn() {
        init();
        // Reports the logout first, then the new login's verify.
        wrapper.doAccountSwitch();
        assertEquals("logged out", reports.get(1));
        assertTrue(reports.get(2).startsWith("verify alice"));
    }

    @Test
    public void payHandsTheOrderToTheSdkAndSucceedsOnlyWhenPaid() throws Exception {
        init();
        Map<String, String> order = GameReports.map("roleId", "r1", "productPrice", "6", "zoneId", "z1",
                "productName", "Gems", "productDesc", "60 gems", "orderId", "o-1");
        // With the paid flag false, the SDK answers unpaid and the game hears the failure.
        wrapper.pay(order);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pay failed: unpaid", reports.get(1));
        // Checks the order id, product name and price reached the SDK, through its log tag.
        assertTrue(ShadowLog.getLogsForTag("MaiySDK").stream().anyMatch(l -> l.msg.contains("order o-1: Gems at 6")));
        // Reflection flips the SDK's private static paid flag; the finally resets it so later
        // tests still see unpaid even if pay throws.
        Field paid = MaiySDKManager.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            wrapper.pay(order);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            paid.set(null, false);
        }
        assertEquals("paid", reports.get(2));
    }

    @Test
    public void roleInfoIsReportedToTheSdk() {
        init();
        wrapper.setRoleInfo(GameReports.map("roleId", "r1", "roleName", "Hero", "roleLevel", "10", "zoneId", "z1", "zoneName", "North"));
        // roleLevel "10" is parsed to 10 and passed on as the string "10" again, so all five
        // values come through unchanged.
        assertEquals(Arrays.asList("r1", "Hero", "10", "z1", "North"), Arrays.asList(sdk().getRoleDates()));
    }

    @Test
    public void exitAntiAddictionVersionAndKeyAnswerTheGame() {
        init();
        wrapper.doExit();
        wrapper.queryAntiAddiction();
        // Exit and the anti-addiction query report without idling the looper; the query answers 2.
        assertEquals(Arrays.asList("init succeeded", "exit", "anti-addiction 2"), reports);
        assertEquals("3.0.7", wrapper.getPlatformSDKVersion());
        assertEquals("raldeto", wrapper.getPlatformKey());
    }

    @Test
    public void activityLifeCycleShowsHidesAndRecyclesTheSdk() {
        init();
        // Stopping hides the float ball and resuming shows it again.
        activity.pause().stop();
        assertFalse(sdk().isFloatballShown());
        activity.restart().resume();
        assertTrue(sdk().isFloatballShown());
        MaiySDKManager before = sdk();
        activity.pause().stop().destroy();
        // Destroying the Activity recycles the SDK, so getInstance then returns a different
        // object.
        assertNotSame(before, sdk());
    }
}
