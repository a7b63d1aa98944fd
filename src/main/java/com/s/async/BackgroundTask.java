/*
 * Runs a subclass's doInBackground2 on the executor the subclass returns from getExecutor, then
 * routes progress, the result and cancellation back through one shared static Handler. execute
 * moves the status from PENDING to RUNNING, calls onPreExecute on the calling thread, stores the
 * params in the worker callable and submits the FutureTask. The FutureTask's done hook posts
 * either a result or a cancel message, and handleMessage dispatches these to finish,
 * onProgressUpdate or onCancelled. A second call to execute on the same instance always throws,
 * because the status never goes back to PENDING.
 */
package com.s.async;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class BackgroundTask<Params, Progress, Result> {

    public enum Status {
        PENDING,

        RUNNING,

        FINISHED
    }

    /**
     * Written by execute on the caller's thread and by finish on the handler's thread, hence
     * volatile.
     */
    private volatile Status mStatus = Status.PENDING;

    /**
     * Static and shared by every task; each message carries its task inside a TaskResult, so one
     * handler serves all instances.
     */
    private static final ResultHandler sResultHandler = new ResultHandler();

    private final WorkerCallable<Params, Result> mWorker = new WorkerCallable<Params, Result>() {
        @Override
        public Result call() throws Exception {
            // mParams is set by execute before the future is submitted, so the worker thread sees
            // the caller's arguments.
            return doInBackground2(mParams);
        }
    };

    private final FutureTask<Result> mFuture = new FutureTask<Result>(mWorker) {

        @Override
        protected void done() {
            // done runs once the future completes, whether call returned, threw or was cancelled.
            Result result = null;

            try {
                result = get();
            } catch (InterruptedException e) {
                // On interrupt, result stays null and falls through, so a null result is still
                // posted.
                Log.w(getClass().getSimpleName(), e);
            } catch (ExecutionException e) {
                // The cause is rethrown on the worker thread and no message is posted, so finish
                // does not run for this task.
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                // The null data array means the handler only calls onCancelled; finish and
                // onPostExecute are not reached.
                sResultHandler.obtainMessage(ResultHandler.MESSAGE_POST_CANCEL, new TaskResult<Result>(BackgroundTask.this, (Result[]) null)).sendToTarget();
                return;
            } catch (Throwable t) {
                throw new RuntimeException("An error occured while executing doInBackground()", t);
            }
            // The single result becomes a one-element varargs array, which the handler reads back
            // as mData[0].
            sResultHandler.obtainMessage(ResultHandler.MESSAGE_POST_RESULT, new TaskResult<Result>(BackgroundTask.this, result)).sendToTarget();
        }
    };

    public final boolean isCancelled() {
        return mFuture.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return mFuture.cancel(mayInterruptIfRunning);
    }

    protected void onCancelled() {
    }

    protected abstract Result doInBackground2(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected final void publishProgress(Progress... values) {
        sResultHandler.obtainMessage(ResultHandler.MESSAGE_POST_PROGRESS, new TaskResult<Progress>(this, values)).sendToTarget();
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void finish(Result result) {
        // Passes null instead of the result whenever the future reports itself cancelled.
        onPostExecute(isCancelled() ? null : result);
        mStatus = Status.FINISHED;
    }

    protected abstract ThreadPoolExecutor getExecutor();

    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }

        mStatus = Status.RUNNING;

        onPreExecute();

        // Set after onPreExecute, so that hook runs before the worker can start.
        mWorker.mParams = params;

        ThreadPoolExecutor executor = getExecutor();

        // Without an executor the task is not started and null is returned
        if (executor != null) {
            executor.execute(mFuture);
        } else {
            return null;
        }

        return this;
    }

    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] mParams;
    }

    private static class TaskResult<Data> {
        final BackgroundTask mTask;
        final Data[] mData;

        TaskResult(BackgroundTask task, Data... data) {
            mTask = task;
            mData = data;
        }
    }

    private static class ResultHandler extends Handler {
        private static final int MESSAGE_POST_RESULT = 0x1;
        private static final int MESSAGE_POST_PROGRESS = 0x2;
        private static final int MESSAGE_POST_CANCEL = 0x3;

        @Override
        public void handleMessage(Message msg) {
            TaskResult result = (TaskResult) msg.obj;
            // MESSAGE_POST_RESULT ends the task through finish; progress and cancel only invoke
            // their hooks.
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.mTask.finish(result.mData[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.mTask.onProgressUpdate(result.mData);
                    break;
                case MESSAGE_POST_CANCEL:
                    result.mTask.onCancelled();
                    break;
            }
        }
    }
}
