/*
 * Prints a walk through both libraries: it builds a three-row activity list, prints each row's
 * title and taps the third row, then runs a BackgroundTask that reports each file name as progress
 * and returns how many there were. Each half ends by idling the main looper, because the row
 * layout and the task's progress and result callbacks are delivered there. The executor is shut
 * down and awaited before that idle so all of the worker's posts are already queued.
 */
package com.s.async;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.raldeto.maiysdk.R;
import com.raldeto.maiysdk.ui.adapter.MLActivityAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A caller of both libraries: the activity list on a screen, and a background download.
 * Run it with: mvn -q test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws InterruptedException {
        // Sends android.util.Log output to stdout, so library logs interleave with the printed
        // lines.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MLActivityAdapter(activity, Arrays.asList("Daily sign-in", "Double drops", "New server"),
                position -> System.out.println("tapped row " + position)));
        activity.setContentView(list);
        // Runs the queued layout so getChildCount sees the three rows.
        shadowOf(Looper.getMainLooper()).idle();
        for (int row = 0; row < list.getChildCount(); row++) {
            System.out.println("row " + row + ": " + ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText());
        }
        // The listener prints "tapped row 2" for the child at index 2.
        list.getChildAt(2).performClick();

        // A single worker thread with an unbounded queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        new BackgroundTask<String, String, Integer>() {
            @Override
            protected Integer doInBackground2(String... files) {
                for (String file : files) {
                    publishProgress(file);
                }
                // Three file names give a count of 3, printed as "result: 3 files".
                return files.length;
            }

            @Override
            protected ThreadPoolExecutor getExecutor() {
                return executor;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                System.out.println("downloaded " + values[0]);
            }

            @Override
            protected void onPostExecute(Integer count) {
                System.out.println("result: " + count + " files");
            }
        }.execute("a.png", "b.png", "c.png");
        executor.shutdown();
        // The boolean result is ignored; if the work ran past 5 seconds, its later posts would
        // miss the idle below.
        executor.awaitTermination(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
