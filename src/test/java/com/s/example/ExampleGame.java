/*
 * Runnable examples under Robolectric. The listener proxy turns each callback into a line of text,
 * and GameActivity drives SPlatformWrapper from onCreate through init, login, role info, a
 * purchase and an anti-addiction query. SumTask is a BackgroundTask subclass that
 * BackgroundTaskTest also uses. The play test then switches account, lets the delayed relogin fire
 * and exits.
 */
package com.s.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.s.async.BackgroundTask;
import com.s.plugin.platform.SPlatformWrapper;
import com.s.plugin.platform.base.SPlatformListener;
import com.s.plugin.platform.entity.SAppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Consumer;

/** Examples: the game's side of the plug-in, and a BackgroundTask adding up numbers. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** Hands each callback that the game hears, with its arguments, to out. */
    public static SPlatformListener listener(Consumer<String> out) {
        // The proxy handles every listener method the same way, and Arrays.toString puts the
        // arguments in brackets. For example, onPayFailure(error) becomes "onPayFailure[3: pay
        // failed]", while a call with no arguments, whose args are null, shows just the name.
        return (SPlatformListener) Proxy.newProxyInstance(SPlatformListener.class.getClassLoader(),
                new Class<?>[]{SPlatformListener.class}, (proxy, method, args) -> {
                    out.accept(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    // Every listener method returns void, so null is all the handler needs to give
                    // back.
                    return null;
                });
    }

    public static class GameActivity extends Activity {
        final SPlatformWrapper platform = new SPlatformWrapper();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // game_key is the only SDK parameter given; SPlatformWrapperTest shows that an empty
            // one makes init fail.
            platform.init(this, new JSONObject(Collections.singletonMap("game_key", "example-game")),
                    new SAppInfo(), listener(System.out::println));
            platform.doLogin();
            Map<String, String> role = new HashMap<>();
            role.put("zoneId", "1");
            role.put("zoneName", "Zone 1");
            role.put("roleId", "1001");
            role.put("roleName", "Hero");
            role.put("roleLevel", "12");
            // Must come before pay, which reads all five keys and parses roleLevel as an integer.
            platform.setRoleInfo(role);
            platform.pay("60 gems", 600);
            platform.doAntiAddictionQuery();
        }
    }

    /** Adds up its numbers, telling out each step and where it ran; a null number throws. */
    public static class SumTask extends BackgroundTask<Integer, Integer, Integer> {
        private final Consumer<String> out;
        private final ThreadPoolExecutor executor;

        public SumTask(Consumer<String> out, ThreadPoolExecutor executor) {
            this.out = out;
            this.executor = executor;
        }
        @Override
        protected void onPreExecute() { out.accept("pre"); }
        @Override
        protected Integer doInBackground2(Integer... numbers) {
            // Records which thread ran the body, so the tests can check it left the main thread.
            out.accept(Looper.myLooper() == Looper.getMainLooper() ? "main" : "background");
            int sum = 0;
            for (Integer number : numbers) {
                // The sum is updated before it is published: numbers 1, 2 give progress 1 then 3,
                // and a null element throws here on unboxing.
                publishProgress(sum += number);
            }
            return sum;
        }
        @Override
        protected void onProgressUpdate(Integer... sums) { out.accept("progress " + sums[0]); }
        @Override
        protected void onPostExecute(Integer sum) { out.accept("post " + sum); }
        @Override
        protected void onCancelled() { out.accept("cancelled"); }
        @Override
        protected ThreadPoolExecutor getExecutor() { return executor; }
    }

    @Test
    public void play() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.platform.doAccountSwitch();
        // The plug-in logs in again 2 s after the logout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        game.platform.doExit();
    }

    @Test
    public void addUpInBackground() throws InterruptedException {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
        new SumTask(System.out::println, executor).execute(1, 2, 3, 4, 5);
        // Shutting down and waiting lets the background sum finish before the main looper delivers
        // its progress and result.
        executor.shutdown();
        executor.awaitTermination(10, TimeUnit.SECONDS);
        // Progress and the total arrive on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
