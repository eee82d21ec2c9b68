/*
 * Connects the SBasePlatform lifecycle to MaiySDKManager: init, login, account switch, payment,
 * role reporting, exit, anti-addiction and activity hooks. Most SDK calls are posted to the UI
 * thread, by runOnUiThread or by a main-looper Handler. A successful login builds a username,
 * logintime and sign map and hands it to doLoginVerify. SDK error messages are turned into
 * platform errors with SErrorPlatform.getCustomError. State comes from the base class: the init
 * and login flags, payInfo, roleInfo and the activity. This class adds only the login throttle
 * timestamp.
 */
package com.s.plugin.platform;

import android.os.Handler;
import android.os.Looper;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.interfaces.LoginErrorMsg;
import com.raldeto.maiysdk.interfaces.LogincallBack;
import com.raldeto.maiysdk.interfaces.OnLoginListener;
import com.raldeto.maiysdk.interfaces.OnPaymentListener;
import com.raldeto.maiysdk.interfaces.OnReportedDataListener;
import com.raldeto.maiysdk.interfaces.PaymentCallbackInfo;
import com.raldeto.maiysdk.interfaces.PaymentErrorMsg;
import com.raldeto.maiysdk.interfaces.ReporteErrorMsg;
import com.raldeto.maiysdk.interfaces.ReportedDataCallback;
import com.s.plugin.platform.base.SBasePlatform;
import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SPayOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * in there wrapper the platform sdk
 */
@SuppressWarnings({"WeakerAccess", "unused", "UnusedParameters"})
public final class SPlatformWrapper extends SBasePlatform {
    // Time in milliseconds of the last accepted login request. Starting at 0 lets the first call
    // pass the 2000 ms gate, because now minus 0 is far above it.
    protected long mLastTimeOfCallDoLoginMethod = 0;


    /**
     * do platform sdk init in there
     */
    @Override
    protected void initSDK() {
        // Init is skipped only when it has been called and has also succeeded. A call made while
        // an earlier init is still pending runs it again.
        if (isDidCallInitSDK && isInitSucceed) {
            return;
        }

        // The flag is set before the runnable is posted, so it is already true while the UI-thread
        // init is still queued.
        isDidCallInitSDK = true;
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // getInstance is called with the activity before the static init, and both run on
                // the UI thread ahead of doInitSDKSuccess.
                MaiySDKManager.getInstance(getActivity());
                MaiySDKManager.init(getActivity());
                doInitSDKSuccess();
            }
        });


    }

    /**
     * do platform sdk login in there
     */
    @Override
    public void doLogin() {
        super.doLogin();
        isDidCallLogin = true;

        // Until init succeeds, a login request only starts init and returns without showing the
        // login screen. isDidCallLogin is already set at that point.
        if (!isInitSucceed) {
            initSDK();
            return;
        }
            long nowTime = System.currentTimeMillis();
            long diff = nowTime - this.mLastTimeOfCallDoLoginMethod;
            // Requests within 2000 ms of the last accepted one are dropped. For example, if a
            // request is accepted at t=10000, a call at 11500 gives diff 1500 and is ignored,
            // while a call at 12001 is accepted.
            if (diff <= 2000) {
                return;
            }

            // The timestamp is stored before posting, so repeated taps while the login screen is
            // still queued are also dropped.
            this.mLastTimeOfCallDoLoginMethod = System.currentTimeMillis();

            this.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    MaiySDKManager.getInstance(getActivity()).showLogin(getActivity(), new OnLoginListener() {
                        @Override
                        public void loginSuccess(LogincallBack logincallBack) {
                            // The login result reaches verification as strings. The username comes
                            // from altUsername, and logintime is turned into a string by
                            // concatenation.
                            Map<String, String> loginInfo = new HashMap<String, String>();
                            loginInfo.put("username", logincallBack.altUsername);
                            loginInfo.put("logintime", logincallBack.logintime + "");
                            loginInfo.put("sign", logincallBack.sign);
                            doLoginVerify(loginInfo);
                            MaiySDKManager.getInstance(getActivity()).showFloatball();
                        }

                        @Override
                        public void loginError(LoginErrorMsg errorMsg) {
                           doLoginFailure(SErrorPlatform.getCustomError(errorMsg.msg));
                        }
                    });
                }
            });


    }

    /**
     * do platform sdk switch account in there
     */
    @Override
    public void doAccountSwitch() {
        super.doAccountSwitch();
        // The switch reports logout success and then logs in again. That login still passes
        // through the 2000 ms throttle, so a switch right after a login shows no login screen.
        this.doAccountSwitchLogoutSuccess();

        doLogin();
    }

    /**
     * do platform sdk pay in there
     */
    @Override
    protected void doPay(SPayOrder order) {

        // Payment is posted to the main looper. Role, price (sent as a string), zone and product
        // come from payInfo, and the order id comes from order. A payment error is reported to
        // the game as a pay failure.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The runnable reads payInfo when it runs on the main thread, not when doPay is called.
        // Price is sent as its string form, for example 6.0 becomes "6.0".
        mainHandler.post(new Runnable() {
            public void run() {
                MaiySDKManager.getInstance(getActivity()).showPay(getActivity(), payInfo.roleId, payInfo.productPrice + "", payInfo.zoneId,
                        payInfo.productName, payInfo.productDesc, order.orderId, new OnPaymentListener() {
                            @Override
                            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {

                                 doPaySuccess();
                            }

                            @Override
                            public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                                doPayFailure(SErrorPlatform.getCustomError(paymentErrorMsg.msg));
                            }
                        });
            }
        });



    }

    /**
     * set role information in there
     */
    @Override
    public void setRoleInfo(Map<String, String> map) {
        // The base setRoleInfo runs first. The posted runnable then reads roleInfo fields, with
        // roleLevel concatenated into a string, instead of reading the map argument.
        super.setRoleInfo(map);
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MaiySDKManager.getInstance(getActivity()).setRoleDates(roleInfo.roleId,roleInfo.roleName,roleInfo.roleLevel+"",
                        roleInfo.zoneId,roleInfo.zoneName, new OnReportedDataListener() {
                            // Both report outcomes are ignored, so the game gets no callback for
                            // role data.
                            @Override
                            public void reporteSuccess(ReportedDataCallback reportedDataCallback) {
                            }

                            @Override
                            public void reporteError(ReporteErrorMsg reporteErrorMsg) {
                            }
                        });
            }
        });

    }

    /**
     * do platform sdk exit in there
     */
    @Override
    public void doExit() {
        super.doExit();
        // Exit goes straight to doGameExit without calling the SDK.
        this.doGameExit();
    }

    @Override
    protected void doPlatformAntiAddiction() {
        // The SDK is not queried: the result 2 is always returned at once.
        doAntiAddictionQuerySuccess(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy hands cleanup to the SDK's recycle after the base class's own onDestroy.
        MaiySDKManager.getInstance(getActivity()).recycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating ball is shown on each resume and hidden in onStop, and each call is guarded
        // by a null check on the manager instance.
        if (MaiySDKManager.getInstance(getActivity()) != null) {
            MaiySDKManager.getInstance(getActivity()).showFloatball();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (MaiySDKManager.getInstance(getActivity()) != null) {
            MaiySDKManager.getInstance(getActivity()).hideFloatball();
        }
    }
    /**
     * return platform sdk version name
     */
    @Override
    public String getPlatformSDKVersion() {
        return "3.0.7";
    }

    /**
     * return platform key
     */
    @Override
    public String getPlatformKey() {
        return "raldeto";
    }
}
