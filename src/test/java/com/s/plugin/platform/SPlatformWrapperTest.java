/*
 * Tests SPlatformWrapper with TheeOperate, which here answers on the caller's thread, so each
 * call's callbacks are in calls as soon as it returns. Each test sets a game_key, drives the
 * wrapper and compares the recorded callback strings.
 */
package com.s.plugin.platform;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.s.example.ExampleGame;
import com.s.plugin.platform.entity.SAppInfo;
import com.thee.operate.api.TheeOperate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SPlatformWrapperTest {

    private final List<String> calls = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final JSONObject params = new JSONObject();
    private final SPlatformWrapper platform = new SPlatformWrapper();

    private void init(String gameKey) throws Exception {
        params.put("game_key", gameKey);
        platform.init(activity, params, new SAppInfo(), ExampleGame.listener(calls::add));
    }

    /**
     * Builds the line expected for the current TheeOperate user. It must be called after that
     * login and before another login replaces the user.
     */
    private static String login() {
        return "onLoginSuccess[{account=" + TheeOperate.getUser().getAccount()
                + ", token=" + TheeOperate.getUser().getToken() + "}]";
    }

    @Test
    public void initThenLoginTwiceGivesTheSameAccount() throws Exception {
        init("game");
        platform.doLogin();
        platform.doLogin();
        assertEquals(asList("onInitSuccess", login(), login()), calls);
    }

    @Test
    public void failedInitIsRetriedByLoginWhichThenGoesOn() throws Exception {
        // An empty game id fails init. The key is then set so that the retry the test expects from
        // doLogin succeeds and login goes on.
        init("");
        params.put("game_key", "game");
        platform.doLogin();
        assertEquals(asList("onInitFailure[1: init failed: game id is empty]", "onInitSuccess", login()), calls);
    }

    @Test
    public void payFailsUnlessTheStandInPays() throws Exception {
        init("game");
        // Only roleLevel is given, which is enough for pay because only that key is parsed; the
        // other role fields stay null.
        platform.setRoleInfo(Collections.singletonMap("roleLevel", "7"));
        // Decides whether the next recharge reports success, giving one failure and then one
        // success.
        TheeOperate.setPaid(false);
        platform.pay("Gems", 600);
        TheeOperate.setPaid(true);
        platform.pay("Gems", 600);
        assertEquals(asList("onInitSuccess", "onPayFailure[3: pay failed]", "onPaySuccess"), calls);
    }

    @Test
    public void accountSwitchLogsOutThenLogsInAnotherAccountAfter2s() throws Exception {
        init("game");
        platform.doLogin();
        String first = login();
        platform.doAccountSwitch();
        assertEquals(asList("onInitSuccess", first, "onLogout"), calls);
        // After 1999 ms only the three earlier calls are present. One more millisecond reaches the
        // 2 s delay, and the relogin is recorded with a new account.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(3, calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(login(), calls.get(3));
        assertNotEquals(first, login());
    }

    @Test
    public void accountSwitchRestartsGameWhenSwitchIsOff() throws Exception {
        // With is_switch_account set to "0", doAccountSwitch restarts the activity instead of
        // logging out, so no onLogout is recorded.
        params.put("is_switch_account", "0");
        init("game");
        platform.doAccountSwitch();
        assertEquals(Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(asList("onInitSuccess"), calls);
    }

    @Test
    public void antiAddictionAnswersTwoAndExitReachesGame() throws Exception {
        init("game");
        platform.doAntiAddictionQuery();
        platform.doExit();
        assertEquals(asList("onInitSuccess", "onAntiAddictionQuerySuccess[2]", "onExit"), calls);
    }
}
