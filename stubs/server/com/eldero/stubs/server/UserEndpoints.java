package com.eldero.stubs.server;

/**
 * The user interfaces of the app's server.
 */
class UserEndpoints {

    static void register(PortalServer server) {
    }
}
