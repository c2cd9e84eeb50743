// Stand-in for App Center's Crashes (not usable from the registry here; the app calls it by shrunk names): an uncaught
// exception becomes a report with the files the listener attaches; the report is kept here, as sent, and the listener
// is told; the crash then goes on to the handler that was there before. Native crashes (minidumps) have a folder
// but nothing writes to it on this host.
package com.microsoft.appcenter.crashes;

import app.upload.log.core.UploadCallback;
import app.upload.log.core.model.file.UploadFile;
import app.upload.log.core.task.UploadTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Crashes {
    /** A value handed on when it is ready. */
    public interface Callback<T> {
        void accept(T value);
    }

    /** A value that may not be ready yet (App Center's future; a(...) = thenAccept). */
    public static class Future<T> {
        private final T value;

        Future(T value) {
            this.value = value;
        }

        public void a(Callback<T> callback) {
            callback.accept(value);
        }
    }

    private static volatile UploadCallback listener;
    private static volatile boolean installed;
    /** The reports made, oldest first. */
    public static final List<UploadTask> REPORTS = new CopyOnWriteArrayList<>();

    /** setListener */
    public static void b(UploadCallback callback) {
        listener = callback;
    }

    /** getMinidumpDirectory: where native crash dumps go. */
    public static Future<String> t() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "minidump");
        dir.mkdirs();
        return new Future<>(dir.getAbsolutePath());
    }

    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            report(thread, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    private static void report(Thread thread, Throwable throwable) {
        UploadTask task = new UploadTask(thread.getName(), throwable);
        UploadCallback callback = listener;
        try {
            Iterable<UploadFile> files = callback == null ? null : callback.getFiles(task);
            if (files != null) {
                for (UploadFile file : files) {
                    task.files.add(file);
                }
            }
            REPORTS.add(task);
            if (callback != null) {
                callback.onComplete(task);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(task, e);
            }
        }
    }
}
