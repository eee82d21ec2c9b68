/*
 * Stand-in for the platform SDK's payment listener.
 */
package com.raldeto.maiysdk.interfaces;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

    void paymentError(PaymentErrorMsg paymentErrorMsg);
}
