/* Stand-in for the channel's sign-in and billing SDK. */
package com.thee.operate.api;

import android.app.Activity;

import java.util.UUID;

/** Answers at once, on the caller's thread. */
public final class TheeOperate {

    private static TheeUserListener userListener;
    private static TheeUser user;
    private static int accounts;
    private static boolean paid;

    /** Only a test's own call makes recharge pay. */
    public static void setPaid(boolean paid) {
        TheeOperate.paid = paid;
    }

    public static void setUserListener(TheeUserListener listener) {
        userListener = listener;
    }

    public static void init(Activity activity, TheeOptions options, TheeListener listener) {
        boolean ok = !options.gameId.isEmpty();
        listener.onResult(ok, ok ? 0 : -1, ok ? "init ok" : "game id is empty");
    }

    public static boolean isLogin() {
        return user != null;
    }

    public static TheeUser getUser() {
        return user;
    }

    public static void login(Activity activity, TheeDataListener<TheeUser> listener) {
        user = new TheeUser("thee_" + (++accounts), UUID.randomUUID().toString());
        listener.onResult(true, 0, "login ok", user);
    }

    public static void logout() {
        user = null;
        if (userListener != null) {
            userListener.onLogout();
        }
    }

    public static void recharge(Activity activity, TheeOrder order, TheeListener listener) {
        listener.onResult(paid, paid ? 0 : -2, (paid ? "paid " : "unpaid ") + order.orderId);
    }
}
