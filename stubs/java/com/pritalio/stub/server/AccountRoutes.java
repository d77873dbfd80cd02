/*
 * Part of the platform stand-in (see PlatformServer): accounts, sign-in, password and binding.
 */
package com.pritalio.stub.server;

import com.sun.net.httpserver.HttpServer;

class AccountRoutes {

    static void register(HttpServer server) {
    }
}
