/*
 * Part of the platform stand-in (see PlatformServer): pay pages and purchase verification.
 */
package com.pritalio.stub.server;

import com.sun.net.httpserver.HttpServer;

class PayRoutes {

    static void register(HttpServer server) {
    }
}
