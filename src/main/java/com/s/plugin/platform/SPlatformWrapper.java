/*
 * Adapts the TheeOperate SDK to the SBasePlatform flow. initSDK reads the switch-account flag,
 * registers a logout listener and starts the SDK, reporting the outcome through doInitSDKSuccess
 * or doInitSDKFailure. doLogin initializes first when needed, then passes the SDK user's account
 * and token to doLoginVerify, and doPay turns the stored payInfo plus the order id into a
 * TheeOrder. When the SDK reports a logout, the wrapper either reports the switch and logs in
 * again after two seconds, or restarts the game, depending on is_switch_account.
 */
package com.s.plugin.platform;

import android.os.Handler;
import android.os.Looper;

import com.s.plugin.platform.base.SBasePlatform;
import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SPayOrder;
import com.thee.operate.api.TheeDataListener;
import com.thee.operate.api.TheeListener;
import com.thee.operate.api.TheeOperate;
import com.thee.operate.api.TheeOptions;
import com.thee.operate.api.TheeOrder;
import com.thee.operate.api.TheeUser;
import com.thee.operate.api.TheeUserListener;

import java.util.HashMap;
import java.util.Map;

public final class SPlatformWrapper extends SBasePlatform {

    /**
     * Read from jsonSDKParams with a default of "1"; only the exact value "1" leads to an in-place
     * re-login on logout.
     */
    private String is_switch_account;

    @Override
    protected void initSDK() {
        // Skips only when init was already called and succeeded, so a failed init is retried on
        // the next call, for example from doLogin.
        if (isDidCallInitSDK && isInitSucceed) {
            return;
        }
        isDidCallInitSDK = true;

        is_switch_account = jsonSDKParams.optString("is_switch_account", "1");

        TheeOptions options = new TheeOptions.Builder(getActivity())
                .setGameId(getPlatformSDKParams().optString("game_key", ""))
                .setOrientation(getAppInfo().direction)
                .compatNotch(true)
                .build();

        // Registered before init, so logouts reported by the SDK reach handleSwitchAccount from
        // the start.
        TheeOperate.setUserListener(new TheeUserListener() {
            @Override
            public void onLogout() {
                handleSwitchAccount();
            }
        });

        TheeOperate.init(getActivity(), options, new TheeListener() {
            @Override
            public void onResult(boolean success, int code, String desc) {
                if (success) {
                    doInitSDKSuccess();
                } else {
                    doInitSDKFailure(SErrorPlatform.getInitFailure(desc));
                }
            }
        });
    }

    @Override
    public void doLogin() {
        super.doLogin();
        isDidCallLogin = true;

        // isDidCallLogin is already set, but no login is started in this call; only initialization
        // is requested.
        if (!isInitSucceed) {
            initSDK();
            return;
        }

        // An existing SDK session is reused and verified directly, without opening the login
        // screen.
        if (TheeOperate.isLogin()) {
            gotoLoginVerify(TheeOperate.getUser());
        } else {
            TheeOperate.login(
                    getActivity(),
                    new TheeDataListener<TheeUser>() {
                        @Override
                        public void onResult(boolean success, int code, String desc, TheeUser theeUser) {
                            if (success) {
                                gotoLoginVerify(theeUser);
                            } else {
                                doLoginFailure(SErrorPlatform.getLoginFailure());
                            }
                        }
                    }
            );
        }
    }

    /**
     * The verify request carries exactly two keys, account and token, both taken from the SDK
     * user.
     */
    private void gotoLoginVerify(TheeUser user) {
        Map<String, String> params = new HashMap<>();
        params.put("account", user.getAccount());
        params.put("token", user.getToken());
        doLoginVerify(params);
    }

    @Override
    public void setRoleInfo(Map<String, String> roleInfo) {
        super.setRoleInfo(roleInfo);
    }

    @Override
    public void doAccountSwitch() {
        super.doAccountSwitch();
        TheeOperate.logout();
    }

    @Override
    protected void doPay(SPayOrder payOrder) {
        // The price and product name come from payInfo, while only the order id comes from
        // payOrder; the role level is turned into text by appending an empty string.
        TheeOperate.recharge(
                getActivity(),
                new TheeOrder(
                        payInfo.productPrice,
                        payOrder.orderId,
                        payInfo.productName
                ).serverId(payInfo.zoneId)
                        .serverName(payInfo.zoneName)
                        .roleId(payInfo.roleId)
                        .roleName(payInfo.roleName)
                        .roleLevel(payInfo.roleLevel + ""),
                new TheeListener() {
                    @Override
                    public void onResult(boolean success, int code, String desc) {
                        if (success) {
                            doPaySuccess();
                        } else {
                            // On failure, the SDK's code and desc are not passed on; only the
                            // generic pay-failure error is reported.
                            doPayFailure(SErrorPlatform.getPayFailure());
                        }
                    }
                }
        );
    }

    @Override
    public void doExit() {
        super.doExit();
        // Exit goes straight to doGameExit after the base handling, with no SDK call in between.
        doGameExit();
    }

    @Override
    protected void doPlatformAntiAddiction() {
        // Reports a successful anti-addiction query with the fixed value 2, without asking the
        // SDK.
        doAntiAddictionQuerySuccess(2);
    }

    private void handleSwitchAccount() {
        if (is_switch_account.equals("1")) {
            doAccountSwitchLogoutSuccess();

            // The Handler is bound to the main looper, so doLogin runs on the main thread 2000 ms
            // later, whatever thread delivered the logout.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    doLogin();
                }
            }, 2000);
        } else {
            // For any value other than "1", the game is restarted instead of logging in again.
            autoRestartGame();
        }
    }

    /**
     * 提供平台渠道唯一标识 platform id
     */
    @Override
    public String getPlatformKey() {
        return "3387";
    }

    /**
     * 提供适配SDK版本信息
     */
    @Override
    public String getPlatformSDKVersion() {
        return "1.6.0";
    }

}
