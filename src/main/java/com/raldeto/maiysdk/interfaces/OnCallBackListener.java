/*
 * Single-method interface, so callers can pass a lambda or method reference.
 */
package com.raldeto.maiysdk.interfaces;

/**
 * Told the position of the row that was tapped.
 */
public interface OnCallBackListener {
    void callBack(int position);
}
