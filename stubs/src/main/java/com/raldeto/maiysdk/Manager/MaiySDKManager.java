/*
 * Stand-in for the platform SDK's manager, a sign-in and billing service that is not rebuilt here.
 * It signs in the account named by the system property maiysdk.account and answers every payment
 * unpaid.
 */
package com.raldeto.maiysdk.Manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.raldeto.maiysdk.interfaces.LoginErrorMsg;
import com.raldeto.maiysdk.interfaces.LogincallBack;
import com.raldeto.maiysdk.interfaces.OnLoginListener;
import com.raldeto.maiysdk.interfaces.OnPaymentListener;
import com.raldeto.maiysdk.interfaces.OnReportedDataListener;
import com.raldeto.maiysdk.interfaces.PaymentCallbackInfo;
import com.raldeto.maiysdk.interfaces.PaymentErrorMsg;
import com.raldeto.maiysdk.interfaces.ReportedDataCallback;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class MaiySDKManager {
    private static final String TAG = "MaiySDK";
    private static MaiySDKManager instance;
    // Billing answers unpaid; nothing but a test sets this.
    private static boolean paid;

    private boolean ready;
    private boolean floatballShown;
    private String[] roleDates;

    public static MaiySDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new MaiySDKManager();
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance(context).ready = true;
        Log.i(TAG, "init");
    }

    public void showLogin(Activity activity, OnLoginListener listener) {
        String account = System.getProperty("maiysdk.account");
        if (!ready || account == null) {
            LoginErrorMsg error = new LoginErrorMsg();
            error.msg = ready ? "no account is signed in" : "the SDK is not initialised";
            Log.i(TAG, "login error: " + error.msg);
            listener.loginError(error);
            return;
        }
        LogincallBack login = new LogincallBack();
        login.altUsername = account;
        login.logintime = System.currentTimeMillis();
        // An MD5 of the account and the time, as 32 hex digits.
        login.sign = UUID.nameUUIDFromBytes((account + login.logintime).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        Log.i(TAG, "login " + account);
        listener.loginSuccess(login);
    }

    public void showPay(Activity activity, String roleId, String price, String zoneId, String productName,
                        String productDesc, String orderId, OnPaymentListener listener) {
        Log.i(TAG, "pay order " + orderId + ": " + productName + " at " + price + (paid ? ", paid" : ", unpaid"));
        if (paid) {
            listener.paymentSuccess(new PaymentCallbackInfo());
        } else {
            PaymentErrorMsg error = new PaymentErrorMsg();
            error.msg = "unpaid";
            listener.paymentError(error);
        }
    }

    public void setRoleDates(String roleId, String roleName, String roleLevel, String zoneId, String zoneName,
                             OnReportedDataListener listener) {
        roleDates = new String[]{roleId, roleName, roleLevel, zoneId, zoneName};
        Log.i(TAG, "role " + Arrays.toString(roleDates));
        listener.reporteSuccess(new ReportedDataCallback());
    }

    public String[] getRoleDates() {
        return roleDates;
    }

    public void showFloatball() {
        floatballShown = true;
        Log.i(TAG, "float ball shown");
    }

    public void hideFloatball() {
        floatballShown = false;
        Log.i(TAG, "float ball hidden");
    }

    public boolean isFloatballShown() {
        return floatballShown;
    }

    public void recycle() {
        hideFloatball();
        instance = null;
        Log.i(TAG, "recycled");
    }
}
