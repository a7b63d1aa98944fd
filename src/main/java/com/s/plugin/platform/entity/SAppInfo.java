package com.s.plugin.platform.entity;

public class SAppInfo {

    /** The game's screen orientation, handed to the SDK. */
    public int direction;
}
