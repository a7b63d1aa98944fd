/*
 * Base class for a channel platform. The game calls init, login, pay and the other public methods,
 * and a subclass drives the channel SDK. The SDK's answers come back through the protected do*
 * methods, which pass them on to the game's listener. init must run first because it stores the
 * activity and listener that every forward and restart uses, and pay needs setRoleInfo to have
 * been called.
 */
package com.s.plugin.platform.base;

import android.app.Activity;
import android.content.Intent;

import com.s.plugin.platform.entity.SAppInfo;
import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SPayInfo;
import com.s.plugin.platform.entity.SPayOrder;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/** What the game calls; the do* methods tell the game's listener. */
public abstract class SBasePlatform {

    protected JSONObject jsonSDKParams;
    protected boolean isDidCallInitSDK;
    protected boolean isInitSucceed;
    /**
     * Only read here: if a subclass has set it, a successful init goes straight on to doLogin.
     */
    protected boolean isDidCallLogin;
    /**
     * Rebuilt by each pay call just before doPay runs, so a subclass reads the current purchase
     * from it.
     */
    protected SPayInfo payInfo;

    private Activity activity;
    private SAppInfo appInfo;
    private SPlatformListener listener;
    private Map<String, String> roleInfo;

    /**
     * The fields are stored before initSDK because a subclass that answers synchronously calls
     * doInitSDKSuccess, and with it the listener, from inside initSDK.
     */
    public void init(Activity activity, JSONObject sdkParams, SAppInfo appInfo, SPlatformListener listener) {
        this.activity = activity;
        this.jsonSDKParams = sdkParams;
        this.appInfo = appInfo;
        this.listener = listener;
        initSDK();
    }

    public Activity getActivity() {
        return activity;
    }

    public SAppInfo getAppInfo() {
        return appInfo;
    }

    public JSONObject getPlatformSDKParams() {
        return jsonSDKParams;
    }

    protected void doInitSDKSuccess() {
        isInitSucceed = true;
        listener.onInitSuccess();
        // A login asked for before init succeeded goes on now.
        if (isDidCallLogin) {
            doLogin();
        }
    }

    protected void doInitSDKFailure(SErrorPlatform error) {
        listener.onInitFailure(error);
    }

    /**
     * Empty here, so doLogin, doAccountSwitch and doExit do something only when a subclass
     * overrides them.
     */
    public void doLogin() {
    }

    public void doAccountSwitch() {
    }

    public void doExit() {
    }

    public void setRoleInfo(Map<String, String> roleInfo) {
        this.roleInfo = roleInfo;
    }

    protected void doLoginVerify(Map<String, String> params) {
        listener.onLoginSuccess(params);
    }

    protected void doLoginFailure(SErrorPlatform error) {
        listener.onLoginFailure(error);
    }

    /**
     * A null role map throws NullPointerException, and a missing or non-numeric roleLevel makes
     * parseInt throw NumberFormatException. Other missing keys just leave their fields null.
     */
    public void pay(String productName, int productPrice) {
        payInfo = new SPayInfo();
        payInfo.productName = productName;
        payInfo.productPrice = productPrice;
        payInfo.zoneId = roleInfo.get("zoneId");
        payInfo.zoneName = roleInfo.get("zoneName");
        payInfo.roleId = roleInfo.get("roleId");
        payInfo.roleName = roleInfo.get("roleName");
        payInfo.roleLevel = Integer.parseInt(roleInfo.get("roleLevel"));
        // Each call gets a new random UUID as its order id, so two purchases of the same product
        // are separate orders.
        doPay(new SPayOrder(UUID.randomUUID().toString()));
    }

    protected void doPaySuccess() {
        listener.onPaySuccess();
    }

    protected void doPayFailure(SErrorPlatform error) {
        listener.onPayFailure(error);
    }

    protected void doAccountSwitchLogoutSuccess() {
        listener.onLogout();
    }

    /**
     * Relaunches the game from a fresh instance of the current activity class, and finishing this
     * one removes the old screen.
     */
    protected void autoRestartGame() {
        activity.startActivity(new Intent(activity, activity.getClass()));
        activity.finish();
    }

    public void doAntiAddictionQuery() {
        doPlatformAntiAddiction();
    }

    protected void doAntiAddictionQuerySuccess(int result) {
        listener.onAntiAddictionQuerySuccess(result);
    }

    protected void doGameExit() {
        listener.onExit();
    }

    protected abstract void initSDK();

    protected abstract void doPay(SPayOrder payOrder);

    protected abstract void doPlatformAntiAddiction();

    public abstract String getPlatformKey();

    public abstract String getPlatformSDKVersion();
}
