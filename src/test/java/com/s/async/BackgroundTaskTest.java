/*
 * Exercises BackgroundTask's life cycle under Robolectric. SumTask publishes each param as
 * progress and returns their sum, and every callback is logged to events along with whether it ran
 * off the main thread. finishWork shuts the one-thread executor down, waits for it, then idles the
 * main looper so callbacks posted back from the worker are delivered before the asserts. The gate
 * latch can hold the work back so a cancel lands before any result exists, and taskExecutor can be
 * set to null to test the path without an executor.
 */
package com.s.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {
    /**
     * One thread and an unbounded queue, so tasks run one at a time in submission order.
     */
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    // What the callbacks saw, each marked with whether it ran on the main thread.
    private final List<String> events = new ArrayList<>();

    /**
     * A test sets this to null before creating its task.
     */
    private ThreadPoolExecutor taskExecutor = executor;
    // The work waits for it first; only a cancel ends the wait early.
    private CountDownLatch gate = new CountDownLatch(0);

    /** Publishes each param as progress and returns their sum. */
    private class SumTask extends BackgroundTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground2(Integer... params) {
            try {
                gate.await();
            } catch (InterruptedException e) {
                // An interrupted wait returns null before any progress is published, so no
                // progress event is recorded.
                return null;
            }
            int sum = 0;
            for (Integer param : params) {
                publishProgress(param);
                sum += param;
            }
            return sum;
        }

        @Override
        protected ThreadPoolExecutor getExecutor() {
            return taskExecutor;
        }

        @Override
        protected void onPreExecute() {
            record("pre");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            record("progress " + values[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            record("post " + result);
        }

        @Override
        protected void onCancelled() {
            record("cancelled");
        }
    }

    private void record(String event) {
        // The suffix is empty on the main thread, so a callback run on the worker shows up as,
        // say, "progress 1 off main" and fails the exact list comparisons.
        events.add(event + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
    }

    private void finishWork() throws InterruptedException {
        executor.shutdown();
        // shutdown lets queued work finish; awaitTermination gives false after 5 seconds, which
        // fails the test instead of hanging it.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        // Delivers the progress and result callbacks the worker posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void executeDeliversTheResultOnTheMainThreadAndFinishes() throws InterruptedException {
        SumTask task = new SumTask();
        // execute returns the task itself; onPreExecute has already run on the calling thread, the
        // main looper's under Robolectric, and nothing from the worker is delivered before the
        // looper is idled.
        assertSame(task, task.execute(2, 3));
        assertEquals(Arrays.asList("pre"), events);
        finishWork();
        // 2 + 3 gives 5, recorded after the progress events.
        assertEquals("post 5", events.get(events.size() - 1));
        // A finished task cannot be executed again.
        IllegalStateException again = assertThrows(IllegalStateException.class, () -> task.execute(1));
        assertTrue(again.getMessage().contains("already been executed"));
    }

    @Test
    public void progressReachesTheMainThreadInOrder() throws InterruptedException {
        new SumTask().execute(1, 2, 3, 4);
        finishWork();
        // 1 + 2 + 3 + 4 gives 10, and progress arrives in the order the params were published.
        assertEquals(Arrays.asList("pre", "progress 1", "progress 2", "progress 3", "progress 4", "post 10"), events);
    }

    @Test
    public void nullExecutorReturnsNullAndTheTaskStaysRunning() {
        taskExecutor = null;
        SumTask task = new SumTask();
        // With no executor, execute returns null and the task is left in its running state, so a
        // retry is refused as "already running".
        assertNull(task.execute(1));
        IllegalStateException again = assertThrows(IllegalStateException.class, () -> task.execute(1));
        assertTrue(again.getMessage().contains("already running"));
    }

    @Test
    public void cancelBeforeTheResultEndsInOnCancelledOnly() throws InterruptedException {
        // A count of 1 keeps the worker blocked on gate until it is interrupted.
        gate = new CountDownLatch(1);
        SumTask task = new SumTask();
        task.execute(1);
        // cancel returns true because the work is still blocked and has no result.
        assertTrue(task.cancel(true));
        // awaitTermination can pass only if the cancel interrupted the worker waiting on gate,
        // since nothing counts the gate down.
        finishWork();
        assertTrue(task.isCancelled());
        assertEquals(Arrays.asList("pre", "cancelled"), events);
    }
}
