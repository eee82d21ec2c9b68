package com.s.async;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A task that can run only once. The subclass chooses the executor that runs the work. Progress,
 * result and cancel callbacks all go through one shared handler.
 */
@SuppressWarnings({"WeakerAccess"})
public abstract class BackgroundTask<Params, Progress, Result> {
    // The no-argument Handler binds to the Looper of the thread that first loads this class. Every
    // callback below runs on that thread, and loading the class on a thread with no Looper throws.
    private static final InternalHandler sHandler = new InternalHandler();

    private volatile Status status = Status.PENDING;
    private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {
        public Result call() throws Exception {
            return doInBackground2(this.params);
        }
    };
    // done() runs on the worker thread when the future completes, whether it ended normally or by
    // cancel. It then posts the outcome to the handler.
    private final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        protected void done() {
            Result result = null;
            try {
                result = get();
            } catch (InterruptedException e) {
                Log.w(getClass().getSimpleName(), e);
            } catch (ExecutionException e) {
                // A failure in doInBackground2 is rethrown on the worker thread. No result message
                // is posted, so finish never runs and status stays RUNNING.
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                // Cancelling only triggers onCancelled. onPostExecute is skipped and status is
                // never set to FINISHED.
                sHandler.obtainMessage(InternalHandler.MESSAGE_POST_CANCEL, new TaskResult<Result>(BackgroundTask.this, (Result[]) null)).sendToTarget();
                return;
            } catch (Throwable t) {
                throw new RuntimeException("An error occured while executing doInBackground()", t);
            }
            // The result is wrapped as a one-element array, which the handler reads back as
            // data[0].
            sHandler.obtainMessage(InternalHandler.MESSAGE_POST_RESULT, new TaskResult<Result>(BackgroundTask.this, result)).sendToTarget();
        }
    };

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    // Only a PENDING task may start. Status becomes RUNNING before the executor is fetched, so if
    // getExecutor() returns null the method returns null and the task can never be executed again.
    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:" + " the task has already been executed " + "(a task can be executed only once)");
            }
        }

        status = Status.RUNNING;
        // Runs on the calling thread before the params are stored and before any work is
        // submitted.
        onPreExecute();
        // Params are stored before the future goes to the executor. Submitting to an executor
        // makes this write visible to the worker thread.
        worker.params = params;
        ThreadPoolExecutor executor = this.getExecutor();
        if (executor != null) {
            executor.execute(future);
            return this;
        }
        return null;
    }

    /**
     * Status indicates the current state of the task during its lifetime.
     */
    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }

    /**
     * This method can only be used from within <code>doInBackground(Object...)</code>
     * to publish updates on the UI thread while the background computation is
     * still running. Each call to this method will trigger the execution of
     * <code>onProgressUpdate(Object...)</code> on the UI thread.
     */
    protected final void publishProgress(Progress... values) {
        // Progress updates arrive on the handler thread in the order they were posted.
        sHandler.obtainMessage(InternalHandler.MESSAGE_POST_PROGRESS, new TaskResult<Progress>(this, values)).sendToTarget();
    }

    /**
     * Delivers the result on the UI thread and marks the task as finished.
     *
     * @param result The result of the operation.
     */
    protected void finish(Result result) {
        // If the task is cancelled after its result was posted, onPostExecute receives null. This
        // is the only place status becomes FINISHED.
        onPostExecute(this.isCancelled() ? null : result);
        status = Status.FINISHED;
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * <p>
     * This method can call {@link #publishProgress} to publish updates
     * on the UI thread.
     *
     * @param params The parameters of the task.
     */
    protected abstract Result doInBackground2(Params... params);

    /**
     * Runs on the calling thread before {@link #doInBackground2}.
     *
     * @see #onPostExecute
     * @see #doInBackground2
     */
    protected void onPreExecute() {

    }

    /**
     * Called on the UI thread by {@link #finish(Object)}. The
     * specified result is the value returned by {@link #doInBackground2},
     * or null if the task was cancelled.
     *
     * @param result The result of the operation computed by {@link #doInBackground2}.
     * @see #doInBackground2
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Runs on the UI thread when the task is cancelled.
     *
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    protected void onCancelled() {
    }

    /**
     * return thread pool executor the task runs on.
     * If null is returned, the task is not run and {@link #execute} returns null.
     */
    protected abstract ThreadPoolExecutor getExecutor();

    /**
     * Runs on the UI thread after {@link #publishProgress} is invoked.
     * The specified values are the values passed to {@link #publishProgress}.
     *
     * @param values The values indicating progress.
     * @see #publishProgress
     * @see #doInBackground2
     */
    protected void onProgressUpdate(Progress... values) {

    }

    private static class InternalHandler extends Handler {
        private static final int MESSAGE_POST_RESULT = 0x01;
        private static final int MESSAGE_POST_PROGRESS = 0x02;
        private static final int MESSAGE_POST_CANCEL = 0x03;

        @Override
        @SuppressWarnings({"unchecked"})
        public void handleMessage(Message msg) {
            // msg.obj is always a TaskResult built in this class. The message's what code selects
            // which callback runs.
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
                case MESSAGE_POST_CANCEL:
                    result.task.onCancelled();
                    break;
            }
        }
    }

    @SuppressWarnings("unused")
    private static class TaskResult<Data> {
        final BackgroundTask task;
        final Data[] data;

        TaskResult(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }
}
