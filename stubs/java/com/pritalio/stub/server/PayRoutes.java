/*
 * Part of the platform stand-in (see PlatformServer): pay pages and purchase verification.
 * /pay/google and /pay/other show the order they are given as a plain HTML page; /pay/verify
 * checks a Google Play purchase (the signature made by the billing stand-in, the purchase state)
 * and takes each purchase once: one whose token or order id it has taken before is refused.
 */
package com.pritalio.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PayRoutes {
    /** The key the billing stand-in signs with (com.android.vending.billing.InAppBillingService). */
    private static final String SIGN_KEY = "play-billing-stand-in";
    private static final Set<String> taken = new HashSet<String>();

    static void register(HttpServer server) {
        server.createContext("/pay/google", ex -> page(ex, "Google 儲值"));
        server.createContext("/pay/other", ex -> page(ex, "其他錢包儲值"));
        server.createContext("/pay/verify", PayRoutes::verify);
    }

    private static void page(HttpExchange ex, String title) throws IOException {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1><table>");
        for (Map.Entry<String, String> e : PlatformServer.params(ex).entrySet()) {
            html.append("<tr><th>").append(escape(e.getKey())).append("</th><td>").append(escape(e.getValue())).append("</td></tr>");
        }
        PlatformServer.sendHtml(ex, html.append("</table></body></html>").toString());
    }

    private static void verify(HttpExchange ex) throws IOException {
        Map<String, String> p = PlatformServer.params(ex);
        String data = p.get("purchaseData") == null ? "" : p.get("purchaseData");
        String token = field(data, "purchaseToken");
        String orderId = field(data, "orderId");
        String reply;
        synchronized (taken) {
            if (!sign(data).equals(p.get("signature")) || token == null || orderId == null) {
                reply = PlatformServer.json("code", "1001", "message", "signature check failed");
            } else if (!"0".equals(field(data, "purchaseState"))) {
                reply = PlatformServer.json("code", "1002", "message", "not purchased");
            } else if (taken.contains(token) || taken.contains(orderId)) {
                reply = PlatformServer.json("code", "1003", "message", "purchase already taken");
            } else {
                taken.add(token);
                taken.add(orderId);
                reply = PlatformServer.json("code", "1000", "message", "ok", "productId", field(data, "productId"));
            }
        }
        PlatformServer.sendJson(ex, reply);
    }

    /** A string or number field of the flat purchase data JSON. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"([^\"]*)\"|(-?\\d+))").matcher(json);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(3);
    }

    private static String sign(String data) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest((SIGN_KEY + data).getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
