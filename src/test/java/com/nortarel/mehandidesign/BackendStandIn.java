package com.nortarel.mehandidesign;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;

/**
 * Runs the backend stand-in (stubs/backend) in its own process, points the app at it, and waits
 * for what the app does with its answers.
 */
final class BackendStandIn {

    private static int port;

    /** Starts the stand-in once, on any free port, and sets AppConfig.baseUrl to it. */
    static void start() throws IOException {
        if (port == 0) {
            port = start(0, "stubs/backend");
        }
        AppConfig.baseUrl = "http://localhost:" + port + "/";
        // SpotsDialog animates forever: a paused choreographer lets the looper go idle.
        ShadowChoreographer.setPaused(true);
    }

    /** Starts a stand-in on that port (0: any free one) over that data folder; returns its port. */
    static int start(int wanted, String data) throws IOException {
        final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/backend/Backend.java", String.valueOf(wanted), data).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("listening on port ")) {
            throw new IOException("the backend stand-in did not start: " + line);
        }
        return Integer.parseInt(line.substring("listening on port ".length()));
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
