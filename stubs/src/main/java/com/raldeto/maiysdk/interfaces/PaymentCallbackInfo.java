/*
 * Stand-in for the platform SDK's payment result.
 */
package com.raldeto.maiysdk.interfaces;

public class PaymentCallbackInfo {
}
