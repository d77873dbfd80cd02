/*
 * Part of the platform stand-in (see PlatformServer), a stand-in for the platform's floating-window
 * services: float-button status and menu switches per server code, announcement address and pages,
 * role login report, recommendation code exchange, service page.
 */
package com.pritalio.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FloatRoutes {

    /** Settings per server code: status, announce, exchange, question ("1" on, "0" off). */
    private static final Map<String, String[]> SETTINGS = new HashMap<String, String[]>();
    private static final String[] DEFAULT_SETTING = {"1", "1", "1", "1"};
    static {
        SETTINGS.put("2", new String[]{"0", "1", "1", "1"}); // 維護中：不顯示懸浮按鈕
        SETTINGS.put("3", new String[]{"1", "0", "0", "1"}); // 無公告、無兌換
    }

    /** Recommendation codes, each accepted once. */
    private static final Set<String> CODES = new HashSet<String>(Arrays.asList("WELCOME100", "FRIEND200", "PRITALIO300"));
    private static final Set<String> USED = new HashSet<String>();

    /** Role login reports received: "serverCode/userId/roleId/roleName". */
    public static final List<String> ROLE_LOGINS = new ArrayList<String>();

    static void register(HttpServer server) {
        server.createContext("/float/status", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String serverCode = serverCode(ex);
                if (serverCode == null) {
                    return;
                }
                String[] s = SETTINGS.containsKey(serverCode) ? SETTINGS.get(serverCode) : DEFAULT_SETTING;
                PlatformServer.sendJson(ex, PlatformServer.json("code", "1000", "message", "ok",
                        "status", s[0], "announce", s[1], "exchange", s[2], "question", s[3]));
            }
        });
        server.createContext("/float/announce", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String serverCode = serverCode(ex);
                if (serverCode == null) {
                    return;
                }
                String url = "http://" + ex.getRequestHeaders().getFirst("Host")
                        + "/float/announcement?serverCode=" + URLEncoder.encode(serverCode, "UTF-8");
                PlatformServer.sendJson(ex, PlatformServer.json("code", "1000", "message", "ok", "url", url));
            }
        });
        server.createContext("/float/announcement", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String serverCode = esc(PlatformServer.params(ex).get("serverCode"));
                PlatformServer.sendHtml(ex, "<html><body><h1>伺服器 " + serverCode + " 公告</h1>"
                        + "<p>伺服器 " + serverCode + " 目前運作正常。</p></body></html>");
            }
        });
        server.createContext("/float/roleLogin", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                Map<String, String> p = PlatformServer.params(ex);
                synchronized (ROLE_LOGINS) {
                    ROLE_LOGINS.add(p.get("serverCode") + "/" + p.get("userId") + "/" + p.get("roleId") + "/" + p.get("roleName"));
                }
                PlatformServer.sendJson(ex, PlatformServer.json("code", "1000", "message", "ok"));
            }
        });
        server.createContext("/float/exchange", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String code = PlatformServer.params(ex).get("code");
                String[] reply;
                synchronized (USED) {
                    if (!CODES.contains(code)) {
                        reply = new String[]{"1001", "推薦碼無效"};
                    } else if (!USED.add(code)) {
                        reply = new String[]{"1002", "推薦碼已使用過"};
                    } else {
                        reply = new String[]{"1000", "兌換成功：" + code};
                    }
                }
                PlatformServer.sendJson(ex, PlatformServer.json("code", reply[0], "message", reply[1]));
            }
        });
        server.createContext("/float/service", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                Map<String, String> p = PlatformServer.params(ex);
                PlatformServer.sendHtml(ex, "<html><body><h1>客服中心</h1><p>玩家 " + esc(p.get("userId"))
                        + "，角色 " + esc(p.get("roleName")) + "（" + esc(p.get("roleId")) + "），伺服器 "
                        + esc(p.get("serverCode")) + "</p><p>請描述您的問題。</p></body></html>");
            }
        });
    }

    /** The request's server code; a request without one is answered 400 and gives null. */
    private static String serverCode(HttpExchange ex) throws IOException {
        String serverCode = PlatformServer.params(ex).get("serverCode");
        if (serverCode == null || serverCode.isEmpty()) {
            PlatformServer.send(ex, 400, "text/plain; charset=UTF-8", "missing serverCode".getBytes("UTF-8"));
            return null;
        }
        return serverCode;
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
