package com.eldero.stubs.server;

/**
 * The column interfaces of the app's server.
 */
class ColumnEndpoints {

    static void register(PortalServer server) {
    }
}
