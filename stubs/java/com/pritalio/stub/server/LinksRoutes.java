/*
 * Part of the platform stand-in (see PlatformServer): the pages that OUOpenURL's four settings
 * point at, /links/{funs|bahamut|pritalio|service}, each a small page naming itself.
 */
package com.pritalio.stub.server;

import com.sun.net.httpserver.HttpServer;

class LinksRoutes {

    static void register(HttpServer server) {
        server.createContext("/links/", ex -> {
            String page = ex.getRequestURI().getPath().substring("/links/".length());
            PlatformServer.sendHtml(ex, "<html><body><h1>" + page.replace("<", "&lt;") + "</h1></body></html>");
        });
    }
}
