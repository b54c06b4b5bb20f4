package com.ixvalin.ultraslope;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The local server of stubs/ in its own JVM on a free port, started once for the test run, with
 * the app pointed at it through the system property "api.host". It keeps the SMS codes that the
 * server prints on its console, and acts as another phone for fixtures (users made over HTTP).
 */
public final class TestServer {
    private static TestServer instance;
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 100000));

    public final String host;
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public static synchronized TestServer start() {
        if (instance == null) instance = new TestServer();
        System.setProperty("api.host", instance.host);
        return instance;
    }

    private TestServer() {
        try {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                    System.getProperty("server.classpath")));
            // Options for the server's JVM, e.g. "-Dversion.last=1.2.0.0", set before the first start().
            for (String arg : System.getProperty("server.args", "").split(" ")) if (!arg.isEmpty()) command.add(arg);
            command.addAll(List.of("localserver.LocalServer", String.valueOf(port)));
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            CountDownLatch ready = new CountDownLatch(1);
            Thread reader = new Thread(() -> read(process, ready), "local-server-console");
            reader.setDaemon(true);
            reader.start();
            if (!ready.await(20, TimeUnit.SECONDS)) throw new IllegalStateException("local server did not start");
            host = "http://127.0.0.1:" + port;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void read(Process process, CountDownLatch ready) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("LocalServer listening")) ready.countDown();
                if (line.startsWith("SMS code for ")) {
                    String[] parts = line.substring("SMS code for ".length()).split(": ");
                    smsCodes.put(parts[0], parts[1].trim());
                }
            }
        } catch (IOException ignored) {
            // the server ended
        }
    }

    /** A phone number no other test has used, e.g. "13800012345". */
    public static String newPhone() {
        return String.format("138%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** Waits for the SMS code that the server printed for prefix + phone. */
    public String smsCode(String prefixAndPhone) {
        for (int i = 0; i < 200; i++) {
            String code = smsCodes.remove(prefixAndPhone);
            if (code != null) return code;
            sleep(25);
        }
        throw new AssertionError("no SMS code for " + prefixAndPhone);
    }

    /** Calls the app API as another phone would; returns the envelope {code, msg, data}. */
    public JsonObject call(String method, String path, Object body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(host + "/foundation/api/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (token != null) c.setRequestProperty("Authorization", token);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return gson.fromJson(in, JsonObject.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a user (prefix "+86") with a profile, so its status is "YES"; returns its token. */
    public String newUser(String phone, String password, String nickname) {
        call("POST", "app/user/getValidCode", Map.of("phone", phone, "prefix", "+86"), null);
        JsonObject reply = call("POST", "app/user/register", Map.of("phone", phone, "prefix", "+86",
                "password", password, "deviceNo", "test", "code", smsCode("+86" + phone)), null);
        String token = reply.get("data").getAsString();
        String id = call("GET", "app/user/getCurrentUser", null, token).getAsJsonObject("data").get("id").getAsString();
        call("POST", "app/user/" + id + "/modify", Map.of("nickname", nickname), token);
        return token;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
