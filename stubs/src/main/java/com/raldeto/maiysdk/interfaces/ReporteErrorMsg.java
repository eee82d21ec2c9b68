/*
 * Stand-in for the platform SDK's role report error.
 */
package com.raldeto.maiysdk.interfaces;

public class ReporteErrorMsg {
}
