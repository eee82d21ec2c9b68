/*
 * Plain mutable holder; getCustomError tags free-text errors with CODE_CUSTOM, -1, for callers
 * that have no code of their own.
 */
package com.s.plugin.platform.entity;

/**
 * An error reported to the game: a code and a message.
 */
public class SErrorPlatform {
    public static final int CODE_CUSTOM = -1;

    public int code;
    public String message;

    public SErrorPlatform(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static SErrorPlatform getCustomError(String msg) {
        return new SErrorPlatform(CODE_CUSTOM, msg);
    }
}
