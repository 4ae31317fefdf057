package com.eldero.stubs.server;

/**
 * The splash interfaces of the app's server.
 */
class SplashEndpoints {

    static void register(PortalServer server) {
    }
}
