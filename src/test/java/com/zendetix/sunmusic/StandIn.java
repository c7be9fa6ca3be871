package com.zendetix.sunmusic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendetix.sunmusic.core.Api;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Test helper: starts the server stand-in (stubs/server) once per class loader and points core.Api
 * at it through the system property. Api reads the property when it loads, so call
 * {@link #server()} before anything touches Api (e.g. in @BeforeClass).
 */
public final class StandIn {

    private static StubServer server;

    private StandIn() {}

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty(StubServer.BASE_PROPERTY, server.base());
        }
        if (!server.base().equals(Api.BASE)) {
            throw new IllegalStateException("core.Api loaded before StandIn.server(); Api.BASE=" + Api.BASE);
        }
        return server;
    }

    /** Idles the main looper until done holds; fails after ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(5);
        }
    }
}
