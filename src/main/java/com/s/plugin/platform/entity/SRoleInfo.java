/*
 * Filled by SBasePlatform.setRoleInfo; roleLevel is parsed from the map's string.
 */
package com.s.plugin.platform.entity;

/**
 * The game's current role.
 */
public class SRoleInfo {
    public String roleId;
    public String roleName;
    public int roleLevel;
    public String zoneId;
    public String zoneName;
}
