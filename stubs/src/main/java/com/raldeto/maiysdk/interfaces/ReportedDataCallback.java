/*
 * Stand-in for the platform SDK's role report result.
 */
package com.raldeto.maiysdk.interfaces;

public class ReportedDataCallback {
}
