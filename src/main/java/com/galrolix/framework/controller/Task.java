/*
 * Base for background work. Subclasses implement execute(), which callers may run directly on
 * their own thread or through executeAsync(). executeAsync() calls onStart on the main thread,
 * runs execute() on a shared pool, then posts the outcome back to the main thread. The cancel flag
 * is read only at that last step.
 */
package com.galrolix.framework.controller;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Background work: execute() runs here; executeAsync() reports onStart, then one of onSuccess / onError / onCancel, on the UI thread. */
public abstract class Task<T> {

    public interface ITaskListener<T> {
        void onStart();
        void onSuccess(T result);
        void onError(Exception e);
        void onCancel();
    }

    /**
     * The cached pool reuses idle threads and creates new ones as needed. The threads are daemons,
     * so they never keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "galrolix-task");
            t.setDaemon(true);
            return t;
        }
    });

    private volatile boolean cancelled;

    public abstract T execute() throws Exception;

    public void executeAsync(final ITaskListener<T> listener) {
        // Resetting the flag here means a cancel() issued before this call is forgotten.
        cancelled = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start(listener);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    start(listener);
                }
            });
        }
    }

    private void start(final ITaskListener<T> l) {
        if (l != null) {
            l.onStart();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    result = execute();
                } catch (Exception e) {
                    // Only Exception is caught. An Error escapes on the worker thread, and no
                    // callback follows it.
                    error = e;
                }
                final T r = result;
                final Exception err = error;
                if (l != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is read when the outcome is delivered, so a cancel that
                            // arrives after execute() has finished still yields onCancel.
                            if (cancelled) {
                                l.onCancel();
                            } else if (err != null) {
                                l.onError(err);
                            } else {
                                l.onSuccess(r);
                            }
                        }
                    });
                }
            }
        });
    }

    /** The work still runs to its end, but the listener then gets onCancel. */
    public void cancel() {
        cancelled = true;
    }
}
