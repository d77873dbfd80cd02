/*
 * Part of the platform stand-in (see PlatformServer): accounts, sign-in, password and binding.
 * Accounts live in memory: name, password, email, user id. A free (device id), Facebook or Google
 * sign-in gets a user id the first time (code 1000) and the same one later (1006); binding gives
 * that user a name, password and email so it can also log in with them.
 */
package com.pritalio.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

class AccountRoutes {

    private static class User {
        String userId;
        String name;
        String password;
        String email;
    }

    private static final Map<String, User> byName = new HashMap<String, User>();
    private static final Map<String, User> bySignIn = new HashMap<String, User>();
    private static int nextUserId = 20000001;

    static void register(HttpServer server) {
        server.createContext("/account/login", ex -> login(ex, PlatformServer.params(ex)));
        server.createContext("/account/register", ex -> register(ex, PlatformServer.params(ex)));
        server.createContext("/account/thirdLogin", ex -> thirdLogin(ex, PlatformServer.params(ex)));
        server.createContext("/account/changePassword", ex -> changePassword(ex, PlatformServer.params(ex)));
        server.createContext("/account/retrievePassword", ex -> retrievePassword(ex, PlatformServer.params(ex)));
        server.createContext("/account/bind", ex -> bind(ex, PlatformServer.params(ex)));
        server.createContext("/account/announcement", ex -> PlatformServer.sendHtml(ex,
                "<html><body><h3>公告</h3><p>歡迎來到 SampleGame_Demo！</p></body></html>"));
        server.createContext("/account/terms", ex -> PlatformServer.sendHtml(ex,
                "<html><body><h3>服務條款與隱私權政策</h3><p>註冊即表示同意本服務條款與隱私權政策。</p></body></html>"));
    }

    private static synchronized void login(HttpExchange ex, Map<String, String> p) throws IOException {
        User user = byName.get(p.get("loginName"));
        if (user == null || !user.password.equals(p.get("loginPassword"))) {
            refuse(ex, "1001", "帳號或密碼錯誤");
        } else {
            success(ex, "1000", "登入成功", user);
        }
    }

    private static synchronized void register(HttpExchange ex, Map<String, String> p) throws IOException {
        String name = p.get("loginName");
        if (name == null || name.isEmpty() || byName.containsKey(name)) {
            refuse(ex, "1002", "此帳號已被註冊");
            return;
        }
        User user = newUser();
        setAccount(user, name, p);
        success(ex, "1000", "註冊成功", user);
    }

    private static synchronized void thirdLogin(HttpExchange ex, Map<String, String> p) throws IOException {
        String key = p.get("thirdPlate") + ":" + p.get("thirdPlateId");
        User user = bySignIn.get(key);
        if (user != null) {
            success(ex, "1006", "登入成功", user);
            return;
        }
        user = newUser();
        bySignIn.put(key, user);
        success(ex, "1000", "登入成功", user);
    }

    private static synchronized void changePassword(HttpExchange ex, Map<String, String> p) throws IOException {
        User user = byName.get(p.get("loginName"));
        if (user == null || !user.password.equals(p.get("oldPassword"))) {
            refuse(ex, "1001", "帳號或舊密碼錯誤");
        } else {
            user.password = p.get("newPassword");
            refuse(ex, "1000", "密碼修改成功");
        }
    }

    /** Stands in for the password mail: checks account and email, and says where it was sent. */
    private static synchronized void retrievePassword(HttpExchange ex, Map<String, String> p) throws IOException {
        User user = byName.get(p.get("loginName"));
        if (user == null || !user.email.equalsIgnoreCase(p.get("email"))) {
            refuse(ex, "1001", "帳號與電子信箱不符");
        } else {
            refuse(ex, "1000", "密碼已寄至 " + user.email);
        }
    }

    private static synchronized void bind(HttpExchange ex, Map<String, String> p) throws IOException {
        User user = bySignIn.get(p.get("thirdPlate") + ":" + p.get("thirdPlateId"));
        String name = p.get("loginName");
        if (user == null) {
            refuse(ex, "1003", "查無此登入紀錄，請先以此方式登入");
        } else if (name == null || name.isEmpty() || byName.containsKey(name)) {
            refuse(ex, "1002", "此帳號已被註冊");
        } else {
            setAccount(user, name, p);
            success(ex, "1000", "綁定成功", user);
        }
    }

    private static User newUser() {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        return user;
    }

    private static void setAccount(User user, String name, Map<String, String> p) {
        user.name = name;
        user.password = p.get("loginPassword");
        user.email = p.get("email") == null ? "" : p.get("email");
        byName.put(name, user);
    }

    private static void refuse(HttpExchange ex, String code, String message) throws IOException {
        PlatformServer.sendJson(ex, PlatformServer.json("code", code, "message", message));
    }

    /** A login reply: the user id, a timestamp and a sign over both. */
    private static void success(HttpExchange ex, String code, String message, User user) throws IOException {
        String timestamp = String.valueOf(System.currentTimeMillis());
        PlatformServer.sendJson(ex, PlatformServer.json("code", code, "message", message,
                "userId", user.userId, "sign", sign(user.userId + timestamp), "timestamp", timestamp));
    }

    private static String sign(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
