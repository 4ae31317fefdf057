package com.eldero.stubs.server;

/**
 * The info interfaces of the app's server.
 */
class InfoEndpoints {

    static void register(PortalServer server) {
    }
}
