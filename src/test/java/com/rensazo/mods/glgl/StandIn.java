package com.rensazo.mods.glgl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import modsapi.ModsApiServer;

/**
 * Starts the stand-in mods API of stubs/ once and points the app at it, before App is created;
 * lets the main looper run until a condition holds.
 */
final class StandIn {

    static ModsApiServer server;

    static synchronized void start() throws IOException {
        if (server == null) {
            server = new ModsApiServer(new File("stubs/modsapi"));
            System.setProperty("mods.api.url", server.getBase());
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
