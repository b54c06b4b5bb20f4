// Stand-in for the Hyphenate (Easemob) IM SDK: the HTTP link to the local IM server (api.host + "/im/").
package com.hyphenate.chat;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class ImHttp {

    private ImHttp() {
    }

    /**
     * The real SDK reaches its servers through the app key and its own settings. This stub instead
     * reads the api.host system property and throws NETWORK_ERROR when it is unset or blank.
     * Otherwise it trims the value and strips trailing slashes, so " host// " becomes "host/im/".
     */
    static String base() throws HyphenateException {
        String host = System.getProperty("api.host");
        if (host == null || host.trim().isEmpty()) {
            throw new HyphenateException(EMError.NETWORK_ERROR, "IM server host (api.host) is not set");
        }
        host = host.trim();
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + "/im/";
    }

    /** Calls an operation with the logged-in session; the answer's code must be 0. */
    static JsonObject call(String op, JsonObject body) throws HyphenateException {
        EMClient c = EMClient.getInstance();
        return exchange(base() + op, body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8),
                "application/json; charset=utf-8", c.getCurrentUser(), c.token());
    }

    static JsonObject get(String op) throws HyphenateException {
        EMClient c = EMClient.getInstance();
        return exchange(base() + op, null, null, c.getCurrentUser(), c.token());
    }

    static JsonObject login(String user, String password) throws HyphenateException {
        JsonObject body = new JsonObject();
        body.addProperty("user", user);
        body.addProperty("password", password);
        return exchange(base() + "login", body.toString().getBytes(StandardCharsets.UTF_8),
                "application/json; charset=utf-8", null, null);
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private static JsonObject exchange(String url, byte[] body, String type, String user, String token)
            throws HyphenateException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (user != null) {
                conn.setRequestProperty("X-Im-User", user);
            }
            if (token != null) {
                conn.setRequestProperty("X-Im-Token", token);
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", type);
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body);
                }
            }
            int status = conn.getResponseCode();
            if (status != 200) {
                throw new HyphenateException(EMError.SERVER_UNKNOWN_ERROR, "IM server answered HTTP " + status);
            }
            String text;
            try (InputStream in = conn.getInputStream()) {
                text = new String(readAll(in), StandardCharsets.UTF_8);
            }
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) {
                throw new HyphenateException(EMError.SERVER_UNKNOWN_ERROR, "bad IM server answer");
            }
            JsonObject o = e.getAsJsonObject();
            int code = o.has("code") ? o.get("code").getAsInt() : EMError.SERVER_UNKNOWN_ERROR;
            if (code != 0) {
                throw new HyphenateException(code, o.has("error") ? o.get("error").getAsString() : "IM error " + code);
            }
            return o;
        } catch (IOException | RuntimeException e) {
            throw new HyphenateException(EMError.NETWORK_ERROR, "IM server not reachable: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Uploads a local file (path or content Uri) and returns its URL on the server. */
    static String upload(Uri uri, String fileName) throws HyphenateException {
        byte[] data;
        try (InputStream in = open(uri)) {
            data = readAll(in);
        } catch (IOException | RuntimeException e) {
            throw new HyphenateException(EMError.FILE_NOT_FOUND, "can not read " + uri + ": " + e);
        }
        EMClient c = EMClient.getInstance();
        JsonObject o = exchange(base() + "files?name=" + enc(fileName), data, "application/octet-stream",
                c.getCurrentUser(), c.token());
        return o.get("url").getAsString();
    }

    static void download(String url, File dest) throws HyphenateException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != 200) {
                throw new HyphenateException(EMError.FILE_DOWNLOAD_FAILED, "download failed: HTTP " + conn.getResponseCode());
            }
            dest.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            throw new HyphenateException(EMError.FILE_DOWNLOAD_FAILED, "download failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        Context ctx = EMClient.getInstance().getContext();
        InputStream in = ctx == null ? null : ctx.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("can not open " + uri);
        }
        return in;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
