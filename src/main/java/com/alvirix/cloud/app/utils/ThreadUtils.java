package com.alvirix.cloud.app.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background work on one shared worker thread, in the order it was handed in.
 */
public class ThreadUtils {
    private static final ExecutorService sSingleThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "single-thread");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void runOnSingleThread(Runnable runnable) {
        sSingleThread.execute(runnable);
    }
}
