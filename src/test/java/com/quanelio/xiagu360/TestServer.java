package com.quanelio.xiagu360;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the backend stand-in once, points the app at it, and waits for the app's replies. */
public final class TestServer {

    private static StubServer server;

    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("stub.server", server.url());
        return server;
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Logs the seed merchant (13900000002 / 123456) in; its token. */
    public static String login() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(start().url() + "/api/user/userlogin").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write("username=13900000002&password=123456&loginType=2".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        }
    }

    /** The SMS code the stand-in "sent" to mobile: the phone's inbox. */
    public static String sms(String mobile) throws Exception {
        try (InputStream in = new URL(server.url() + "/stub/sms?mobile=" + mobile).openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return body.replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
        }
    }
}
