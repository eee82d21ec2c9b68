/*
 * Base class a platform plug-in extends: init stores the game's Activity and listener, hooks that
 * Activity's life cycle, then calls initSDK. The game's calls either land in no-op methods a
 * subclass overrides (doLogin, doAccountSwitch, doExit) or are unpacked first: pay and setRoleInfo
 * turn string maps into SPayInfo and SRoleInfo kept in fields. The subclass reports outcomes
 * through the protected do* methods, each forwarding to the listener, so init must run before any
 * of them. doInitSDKSuccess also starts a login the game asked for before init finished.
 */
package com.s.plugin.platform.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SPayInfo;
import com.s.plugin.platform.entity.SPayOrder;
import com.s.plugin.platform.entity.SRoleInfo;

import java.util.Map;

/**
 * What the game calls on a platform plug-in, and how the plug-in reports back to the game. A
 * subclass drives one platform's SDK.
 */
public abstract class SBasePlatform {
    protected boolean isDidCallInitSDK;
    /**
     * Set true by doInitSDKSuccess; this class never clears it.
     */
    protected boolean isInitSucceed;
    // Set when the game asked to log in; a login asked before init succeeded starts once it does.
    protected boolean isDidCallLogin;
    /**
     * Replaced on each pay call before doPay runs, so doPay, which only gets the order, reads the
     * rest of the payment here.
     */
    protected SPayInfo payInfo;
    protected SRoleInfo roleInfo;

    /**
     * Replaced by each init; the lifecycle callbacks compare against it to ignore every other
     * Activity.
     */
    private Activity activity;
    private SPlatformListener listener;

    // Passes the life cycle of the game's Activity on to the plug-in.
    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a == activity) {
                onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
            if (a == activity) {
                onStop();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                // Unregistered before onDestroy so the Application stops calling, and holding,
                // this object once its Activity is gone.
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                onDestroy();
            }
        }
    };

    public void init(Activity activity, SPlatformListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Removing first keeps a repeated init from registering the same callbacks twice, which
        // would run every hook twice; removing callbacks that were never registered does nothing.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
        // Called last, so activity and listener are already set when the subclass reports success.
        initSDK();
    }

    public Activity getActivity() {
        return activity;
    }

    protected abstract void initSDK();

    public void doLogin() {
    }

    public void doAccountSwitch() {
    }

    public void pay(Map<String, String> map) {
        payInfo = new SPayInfo();
        payInfo.roleId = map.get("roleId");
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric price, after
        // payInfo is already replaced and before doPay runs; "6" gives 6.
        payInfo.productPrice = Integer.parseInt(map.get("productPrice"));
        payInfo.zoneId = map.get("zoneId");
        payInfo.productName = map.get("productName");
        payInfo.productDesc = map.get("productDesc");
        SPayOrder order = new SPayOrder();
        order.orderId = map.get("orderId");
        doPay(order);
    }

    protected abstract void doPay(SPayOrder order);

    public void setRoleInfo(Map<String, String> map) {
        roleInfo = new SRoleInfo();
        roleInfo.roleId = map.get("roleId");
        roleInfo.roleName = map.get("roleName");
        // Parsed like productPrice, so a missing or non-numeric roleLevel throws; nothing in this
        // class passes roleInfo on.
        roleInfo.roleLevel = Integer.parseInt(map.get("roleLevel"));
        roleInfo.zoneId = map.get("zoneId");
        roleInfo.zoneName = map.get("zoneName");
    }

    public void doExit() {
    }

    public void queryAntiAddiction() {
        doPlatformAntiAddiction();
    }

    protected abstract void doPlatformAntiAddiction();

    public abstract String getPlatformSDKVersion();

    public abstract String getPlatformKey();

    /**
     * onResume, onStop and onDestroy are called from the lifecycle callbacks, and only for the
     * Activity given to init.
     */
    protected void onResume() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void doInitSDKSuccess() {
        // Set before the listener hears and before the pending login, so an overriding doLogin
        // that checks it goes ahead.
        isInitSucceed = true;
        listener.onInitSDKSuccess();
        // isDidCallLogin is not cleared here, so every call of this method while it is set starts
        // another login.
        if (isDidCallLogin) {
            doLogin();
        }
    }

    protected void doLoginVerify(Map<String, String> loginInfo) {
        // Like every do* reporter, this forwards straight to listener, which stays null until
        // init; a call before init throws NullPointerException.
        listener.onLoginVerify(loginInfo);
    }

    protected void doLoginFailure(SErrorPlatform error) {
        listener.onLoginFailure(error);
    }

    protected void doAccountSwitchLogoutSuccess() {
        listener.onAccountSwitchLogoutSuccess();
    }

    protected void doPaySuccess() {
        listener.onPaySuccess();
    }

    protected void doPayFailure(SErrorPlatform error) {
        listener.onPayFailure(error);
    }

    protected void doGameExit() {
        listener.onGameExit();
    }

    protected void doAntiAddictionQuerySuccess(int result) {
        listener.onAntiAddictionQuerySuccess(result);
    }
}
