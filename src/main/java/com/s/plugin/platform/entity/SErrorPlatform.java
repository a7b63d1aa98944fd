/*
 * Error handed to the game's failure callbacks, with fixed codes 1 for init, 2 for login and 3 for
 * pay.
 */
package com.s.plugin.platform.entity;

public class SErrorPlatform {

    public final int code;
    public final String message;

    public SErrorPlatform(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Keeps the SDK's desc, so the game can tell why init failed. */
    public static SErrorPlatform getInitFailure(String desc) {
        return new SErrorPlatform(1, "init failed: " + desc);
    }

    public static SErrorPlatform getLoginFailure() {
        return new SErrorPlatform(2, "login failed");
    }

    public static SErrorPlatform getPayFailure() {
        return new SErrorPlatform(3, "pay failed");
    }

    @Override
    public String toString() {
        // Gives, for example, "3: pay failed", the text the wrapper tests expect inside a recorded
        // onPayFailure call.
        return code + ": " + message;
    }
}
