/*
 * Filled by SBasePlatform.pay from the game's map; productPrice is parsed there.
 */
package com.s.plugin.platform.entity;

/**
 * What the game pays for, and for which role and zone.
 */
public class SPayInfo {
    public String roleId;
    public int productPrice;
    public String zoneId;
    public String productName;
    public String productDesc;
}
