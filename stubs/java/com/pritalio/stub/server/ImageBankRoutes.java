/*
 * Part of the platform stand-in (see PlatformServer): image bank uploads and downloads.
 * POST /imagebank/{head|wall}/upload (multipart: uid, roleId, timestamp, smallFile, bigFile) keeps
 * both files under that key; GET /imagebank/{head|wall}/download?uid=&roleId=&timestamp= answers
 * the same addresses for a key that was uploaded (code "0000", status 1, smallUrl, bigUrl) and
 * code "1001", status 0 otherwise; GET /imagebank/file/NAME serves a kept file.
 */
package com.pritalio.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

class ImageBankRoutes {
    private static final String PREFIX = "/imagebank/";
    /** Kept files by name: "{head|wall}_uid_roleId_timestamp_{small|big}.jpg". */
    private static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    static void register(HttpServer server) {
        server.createContext(PREFIX, ImageBankRoutes::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        if (path.startsWith("file/")) {
            byte[] file = files.get(path.substring("file/".length()));
            if (file == null) {
                PlatformServer.send(ex, 404, "text/plain", "no such file".getBytes("UTF-8"));
            } else {
                PlatformServer.send(ex, 200, "image/jpeg", file);
            }
            return;
        }
        String[] kindAction = path.split("/");
        Map<String, String> fields = new HashMap<String, String>();
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        if ("upload".equals(kindAction[1])) {
            parts = multipart(ex);
            for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                fields.put(part.getKey(), new String(part.getValue(), "UTF-8"));
            }
        } else {
            fields = PlatformServer.params(ex);
        }
        String key = kindAction[0] + "_" + fields.get("uid") + "_" + fields.get("roleId") + "_" + fields.get("timestamp");
        if (parts.containsKey("smallFile") && parts.containsKey("bigFile")) {
            files.put(key + "_small.jpg", parts.get("smallFile"));
            files.put(key + "_big.jpg", parts.get("bigFile"));
        }
        if (files.containsKey(key + "_small.jpg")) {
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + PREFIX + "file/" + key;
            PlatformServer.sendJson(ex, "{\"code\":\"0000\",\"status\":1,\"smallUrl\":"
                    + PlatformServer.quote(base + "_small.jpg") + ",\"bigUrl\":" + PlatformServer.quote(base + "_big.jpg") + "}");
        } else {
            PlatformServer.sendJson(ex, "{\"code\":\"1001\",\"status\":0,\"message\":\"no image under this key\"}");
        }
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(PlatformServer.body(ex), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0) {
                continue;
            }
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
