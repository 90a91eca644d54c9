/*
 * Shared test helpers. A static initialiser can launch the stub backend as a child JVM and publish
 * its address as api.url. A daemon thread collects the backend's output for backendSaid. A polling
 * loop drives Robolectric's main looper, and readers bind grid rows to read their text.
 */
package com.solletor.komediruleti;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Unless -Dapi.url names a server, starts the backend replacement (stubs/backend) once per test JVM
 * on a free port of 127.0.0.1 and points RequestClient at it, keeping the lines it prints; idles the
 * main looper for callbacks and reads the grid's rows.
 */
public final class TestSupport {

    /**
     * Filled by the reader thread and read by tests, so every access locks the list itself.
     */
    public static final List<String> backendLines = new ArrayList<>();

    static {
        if (System.getProperty("api.url") == null) {
            start();
        }
    }

    private static void start() {
        try {
            // Runs the backend source file directly with this JVM's java launcher; port 0 lets the
            // backend pick a free port.
            Process backend = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "stubs/backend/Backend.java", "0").redirectErrorStream(true).start();
            // The child process is killed when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(backend.getInputStream(), "UTF-8"));
            String first = out.readLine();
            System.setProperty("api.url", first.substring(first.indexOf("http://")));
            // Keeps draining output so the backend never blocks on a full pipe and backendSaid
            // sees every later line.
            Thread reader = new Thread(() -> {
                try {
                    for (String line; (line = out.readLine()) != null; ) {
                        synchronized (backendLines) {
                            backendLines.add(line);
                        }
                    }
                } catch (Exception ignored) {
                }
            });
            // A daemon thread, so it never keeps the test JVM alive.
            reader.setDaemon(true);
            reader.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes sure the backend runs: the class's initialiser starts it on first use. */
    public static void startBackend() {
    }

    /** Runs the main looper a frame at a time until the condition holds, failing after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each turn runs 16 ms of main-looper time, about one frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails once ten seconds of wall time have passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The pause gives network threads time to deliver answers to the looper.
            Thread.sleep(10);
        }
    }

    /** True once the backend has printed a line holding the given text. */
    public static boolean backendSaid(String text) {
        synchronized (backendLines) {
            return backendLines.stream().anyMatch(line -> line.contains(text));
        }
    }

    /** The texts of each row the recycler's adapter shows, joined per row. */
    public static List<String> rows(RecyclerView recycler) {
        List<String> rows = new ArrayList<>();
        // No adapter yields an empty list.
        for (int i = 0; recycler.getAdapter() != null && i < recycler.getAdapter().getItemCount(); i++) {
            rows.add(text(row(recycler, i)));
        }
        return rows;
    }

    /** The view of the recycler's row at the given position, as its adapter binds it. */
    public static View row(RecyclerView recycler, int position) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // A fresh holder is created and bound each time, so rows need no layout pass or scrolling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            // Leaves must be TextViews; a row holding title A and channel B reads A | B.
            text.append(i > 0 ? " | " : "").append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
