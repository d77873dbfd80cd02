/*
 * Part of the platform stand-in (see PlatformServer): floating-window status, announcement address, role login report, code exchange, service page.
 */
package com.pritalio.stub.server;

import com.sun.net.httpserver.HttpServer;

class FloatRoutes {

    static void register(HttpServer server) {
    }
}
