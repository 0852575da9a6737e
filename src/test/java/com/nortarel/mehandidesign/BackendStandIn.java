/*
 * Gives Robolectric tests a real HTTP backend. start() runs Backend.java as a child JVM and reads
 * the port it prints; replyWith() serves one fixed body from an in-process HttpServer. Both point
 * AppConfig.baseUrl at the server, so tests call one of them before launching a screen. waitFor()
 * then advances the main looper until the app has acted on the replies.
 */
package com.nortarel.mehandidesign;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;


/**
 * Runs the backend stand-in (stubs/backend) in its own process, points the app at it, and waits
 * for what the app does with its answers.
 */
final class BackendStandIn {

    /**
     * Shared by every test in the JVM; 0 means no child has been started, and after that every
     * start() reuses the same child.
     */
    private static int port;

    /**
     * As start(), for screens that show the loading dialog: it animates for ever, so the host
     * draws frames only as its clock is advanced, and the looper can go idle.
     */
    static void startForDialogs() throws IOException {
        start();
        ShadowChoreographer.setPaused(true);
    }

    /** Starts the stand-in once, on any free port, and sets AppConfig.baseUrl to it. */
    static void start() throws IOException {
        if (port == 0) {
            port = start(0, "stubs/backend");
        }
        // Assigned on every call, even when the child is reused, because replyWith or a test may
        // have pointed baseUrl at another server since.
        AppConfig.baseUrl = "http://localhost:" + port + "/";
    }

    /** Starts a stand-in on that port (0: any free one) over that data folder; returns its port. */
    static int start(int wanted, String data) throws IOException {
        // Runs the source file directly with the tests' own JDK, passing the wanted port and the
        // data folder as arguments; stderr is merged so that a startup error becomes the first
        // line read below.
        final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/backend/Backend.java", String.valueOf(wanted), data).redirectErrorStream(true).start();
        // Kills the child when the test JVM exits, so no server process outlives the run.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Blocks until the child prints its first line; a child that exits without output gives
        // null and fails the check below.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("listening on port ")) {
            throw new IOException("the backend stand-in did not start: " + line);
        }
        // For example, the line "listening on port 41234" gives 41234.
        return Integer.parseInt(line.substring("listening on port ".length()));
    }

    /** Points the app at a server that answers every call with that reply, for its error paths. */
    static void replyWith(String reply) throws IOException {
        final byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        // Binds to loopback on a free port, with the default backlog.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Reads the whole request body before answering, so a client that is still sending is
            // not cut off.
            exchange.getRequestBody().readAllBytes();
            // Every path and method gets status 200 with the same body, so tests exercise how the
            // app reads odd JSON rather than HTTP errors.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AppConfig.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Runs the main looper, at least a few frames, until done holds; ten seconds at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Wall-clock time, because the looper's clock is simulated and advancing it takes no real
        // time.
        long end = System.currentTimeMillis() + 10000;
        // A do-while, so the looper runs at least once even when done already holds.
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the simulated clock 50 ms and runs what became due; the real 20 ms sleep
            // gives the HTTP threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        } while (!done.getAsBoolean());
    }
}
