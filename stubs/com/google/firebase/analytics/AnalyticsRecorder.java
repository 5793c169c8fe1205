/*
 * Part of the Firebase Analytics stand-in: runs analytics work on one background thread and
 * records the user properties it is given.
 */
package com.google.firebase.analytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AnalyticsRecorder implements Executor {
    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    public final Map<String, String> userProperties = new ConcurrentHashMap<>();

    @Override
    public void execute(Runnable task) {
        queue.execute(task);
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
