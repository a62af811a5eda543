package com.rensazo.mods.glgl;

import java.io.File;
import java.io.IOException;

import modsapi.ModsApiServer;

/**
 * Starts the stand-in mods API of stubs/ once and points the app at it, before App is created.
 */
final class StandIn {

    static ModsApiServer server;

    static synchronized void start() throws IOException {
        if (server == null) {
            server = new ModsApiServer(new File("stubs/modsapi"));
            System.setProperty("mods.api.url", server.getBase());
        }
    }
}
