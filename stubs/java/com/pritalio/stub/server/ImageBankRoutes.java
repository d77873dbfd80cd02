/*
 * Part of the platform stand-in (see PlatformServer): image bank uploads and downloads.
 */
package com.pritalio.stub.server;

import com.sun.net.httpserver.HttpServer;

class ImageBankRoutes {

    static void register(HttpServer server) {
    }
}
