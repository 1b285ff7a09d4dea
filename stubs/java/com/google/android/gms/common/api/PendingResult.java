/*
 * Stand-in for Google Play services' PendingResult (no Play services app here): await computes
 * the result on the calling thread; setResultCallback computes it on a worker thread and hands it
 * to the callback on the main thread.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {
    private final Callable<R> task;

    public PendingResult(Callable<R> task) {
        this.task = task;
    }

    /**
     * The task bounds its own waiting (its connections time out), so the time given is not used.
     */
    public R await(long time, TimeUnit unit) {
        try {
            return task.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final R result = await(0, TimeUnit.SECONDS);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }
}
