/*
 * Callbacks the game implements to hear platform results; SBasePlatform calls each one from its
 * matching do* method, and errors arrive as SErrorPlatform.
 */
package com.s.plugin.platform.base;

import com.s.plugin.platform.entity.SErrorPlatform;

import java.util.Map;

public interface SPlatformListener {

    void onInitSuccess();

    void onInitFailure(SErrorPlatform error);

    void onLoginSuccess(Map<String, String> params);

    void onLoginFailure(SErrorPlatform error);

    void onLogout();

    void onPaySuccess();

    void onPayFailure(SErrorPlatform error);

    void onAntiAddictionQuerySuccess(int result);

    void onExit();
}
