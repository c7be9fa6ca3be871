/*
 * Test helpers around one shared stub HTTP server. server starts it through the system class
 * loader and checks that core.Api points at it; accounts calls into its account store by
 * reflection; post sends an unsigned JSON request; await pumps the Robolectric main looper until a
 * condition holds. post resolves its URL through server, so it repeats the Api.BASE check on every
 * call.
 */
package com.zendetix.sunmusic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendetix.sunmusic.core.Api;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Test helper: the server stand-in (stubs/server), one per JVM, and core.Api pointed at it.
 *
 * <p>The server lives in the system class loader, shared by every Robolectric sandbox; tests reach
 * it over HTTP at {@link #server()}'s base URL. Under Maven the system property suntune.base
 * already names the port the build reserved, so Api gets it whenever it loads; elsewhere call
 * {@link #server()} before anything loads core.Api (e.g. in @BeforeClass).
 */
public final class StandIn {

    private StandIn() {}

    /** Starts the stand-in if needed and returns its base URL. */
    public static String server() throws Exception {
        // Loading through the system class loader with initialisation on yields one class, and so
        // one static server, for every Robolectric sandbox; shared returns its base URL.
        String base = (String) Class.forName("stub.server.StubServer", true, ClassLoader.getSystemClassLoader())
                .getMethod("shared").invoke(null);
        // Api.BASE is read from whichever copy of core.Api this sandbox loaded. A different value
        // means Api was initialised with another base, and the call throws instead of letting
        // requests go elsewhere.
        if (!base.equals(Api.BASE)) {
            throw new IllegalStateException("core.Api loaded before StandIn.server(); Api.BASE=" + Api.BASE);
        }
        return base;
    }

    /**
     * Calls a public method of the shared stand-in's accounts part (stub.server.Accounts), e.g.
     * registerCardKey(code, days, level), by name and argument count.
     */
    public static Object accounts(String method, Object... args) throws Exception {
        Object s = Class.forName("stub.server.StubServer", true, ClassLoader.getSystemClassLoader())
                .getMethod("sharedServer").invoke(null);
        Object a = s.getClass().getMethod("accounts").invoke(s);
        // Matching is by name and parameter count only, and the first match in getMethods order is
        // used. invoke unboxes arguments for primitive parameters, e.g. the Integer 30 passed for
        // a days int.
        for (Method m : a.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) return m.invoke(a, args);
        }
        throw new NoSuchMethodException(method);
    }

    /** A plain request to the stand-in, as another install of the app sends it (e.g. its login). */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Only the protocol header is set and no signature headers, matching the unsigned login
        // sent by another install in UserApiTest.
        c.setRequestProperty("X-App-Proto", "2");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole body as one token. getInputStream throws
        // for HTTP error statuses, so only successful replies reach the JSON parser.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }

    /** Idles the main looper until done holds; fails after ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 30 000 ms after the call.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Runs the tasks queued on the main looper, where callbacks posted from worker threads
            // are delivered; the condition is tested after each pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // The short sleep gives background threads time to progress between passes.
            Thread.sleep(5);
        }
    }
}
