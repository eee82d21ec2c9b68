/*
 * Stand-in for the platform SDK's payment error.
 */
package com.raldeto.maiysdk.interfaces;

public class PaymentErrorMsg {
    public String msg;
}
