/*
 * SBasePlatform.pay fills it from the map's orderId for doPay.
 */
package com.s.plugin.platform.entity;

/**
 * The game's order for one payment.
 */
public class SPayOrder {
    public String orderId;
}
