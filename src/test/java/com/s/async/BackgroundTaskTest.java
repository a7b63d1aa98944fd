/*
 * Tests BackgroundTask through SumTask on a one-thread executor under Robolectric. Callbacks are
 * recorded in order, and finish first checks those already made by the worker, then runs the main
 * looper so the posted ones land. The cases are the normal order, a cancel before start, a
 * repeated execute, a null executor and a failure in the background.
 */
package com.s.async;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.s.example.ExampleGame.SumTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    /**
     * CopyOnWriteArrayList because both the worker thread and the test thread append to it.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);

    // Callbacks seen before the main looper runs came from the worker, not from it.
    private void finish(String... beforeMainLooper) throws InterruptedException {
        // Waiting for termination makes sure the background body has ended before the list is
        // checked; the 5 s limit fails the test instead of hanging.
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(asList(beforeMainLooper), calls);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runsInBackgroundAndPostsProgressThenResultOnMainLooper() throws Exception {
        SumTask task = new SumTask(calls::add, executor);
        assertSame(task, task.execute(1, 2));
        finish("pre", "background");
        // Numbers 1 and 2 publish running sums 1 and 3, so the result posted is 3.
        assertEquals(asList("pre", "background", "progress 1", "progress 3", "post 3"), calls);
    }

    @Test
    public void cancelEndsInOnCancelledOnly() throws Exception {
        // Holds the executor's only thread, so the task is cancelled before it runs.
        CountDownLatch gate = new CountDownLatch(1);
        // This task takes the single worker thread, so the SumTask waits in the queue until the
        // gate opens.
        executor.submit(() -> gate.await(5, TimeUnit.SECONDS));
        SumTask task = new SumTask(calls::add, executor);
        task.execute(1);
        assertTrue(task.cancel(true));
        gate.countDown();
        finish("pre");
        assertEquals(asList("pre", "cancelled"), calls);
    }

    @Test
    public void runsOnlyOnce() throws Exception {
        SumTask task = new SumTask(calls::add, executor);
        task.execute();
        // A second execute throws while the first is still pending, and again after it has
        // finished.
        assertThrows(IllegalStateException.class, task::execute);
        finish("pre", "background");
        assertThrows(IllegalStateException.class, task::execute);
    }

    @Test
    public void withoutExecutorNothingRuns() throws Exception {
        // With a null executor, execute gives null and only onPreExecute runs.
        assertNull(new SumTask(calls::add, null).execute());
        finish("pre");
    }

    @Test
    public void failureInBackgroundSkipsOnPostExecute() throws Exception {
        // Adding the null unboxes it and throws after progress 1, so neither post nor cancelled is
        // recorded.
        new SumTask(calls::add, executor).execute(1, null);
        finish("pre", "background");
        assertEquals(asList("pre", "background", "progress 1"), calls);
    }
}
