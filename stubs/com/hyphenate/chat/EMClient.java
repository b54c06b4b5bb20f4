// Stand-in for the Hyphenate (Easemob) IM SDK: the client singleton. It talks to the local IM server
// (System property api.host + "/im/"), keeps the session (remembered in a small file for auto-login),
// and while logged in polls the server every 500 ms, handing what arrived to the registered listeners
// on that background thread.
package com.hyphenate.chat;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMClient {
    private static final String TAG = "EMClient";
    static final long POLL_INTERVAL_MS = 500;

    private static final EMClient instance = new EMClient();

    private Context context;
    private EMOptions options = new EMOptions();
    private boolean inited;

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    private volatile String currentUser;
    private volatile String password;
    private volatile String token;
    private volatile boolean connected;
    private volatile Thread poller;

    final ExecutorService executor = Executors.newCachedThreadPool(daemon("em-worker"));

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    static ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    /** Sets up the SDK once; with auto-login on, a remembered session is resumed in the background. */
    public synchronized void init(Context context, EMOptions options) {
        if (inited) {
            return;
        }
        inited = true;
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        if (options != null) {
            this.options = options;
        }
        PathUtil.getInstance().initDirs(null, null, this.context);
        if (this.options.getAutoLogin()) {
            JsonObject s = readSession();
            if (s != null && s.has("user") && s.has("password")) {
                currentUser = s.get("user").getAsString();
                password = s.get("password").getAsString();
                token = s.has("token") ? s.get("token").getAsString() : null;
                PathUtil.getInstance().initDirs(null, currentUser, this.context);
                startPolling();
            }
        } else {
            deleteSession();
        }
    }

    public boolean isSdkInited() {
        return inited;
    }

    public EMOptions getOptions() {
        return options;
    }

    Context getContext() {
        return context;
    }

    String token() {
        return token;
    }

    public void login(String userName, String password, EMCallBack callback) {
        executor.execute(() -> {
            int code;
            String error;
            try {
                if (userName == null || userName.trim().isEmpty()) {
                    throw new HyphenateException(EMError.INVALID_USER_NAME, "user name is empty");
                }
                if (password == null || password.isEmpty()) {
                    // An empty password is reported here with USER_AUTHENTICATION_FAILED, whereas
                    // the SDK has a separate invalid-password code for it, which this EMError does
                    // not define.
                    throw new HyphenateException(EMError.USER_AUTHENTICATION_FAILED, "password is empty");
                }
                synchronized (this) {
                    if (currentUser != null) {
                        throw new HyphenateException(EMError.USER_ALREADY_LOGIN, "user " + currentUser + " is already logged in");
                    }
                }
                String t = ImHttp.login(userName, password).get("token").getAsString();
                synchronized (this) {
                    if (currentUser != null) {
                        throw new HyphenateException(EMError.USER_ALREADY_LOGIN, "user " + currentUser + " is already logged in");
                    }
                    currentUser = userName;
                    this.password = password;
                    token = t;
                    if (context != null) {
                        PathUtil.getInstance().initDirs(null, userName, context);
                    }
                    if (options.getAutoLogin()) {
                        writeSession();
                    }
                    startPolling();
                }
                setConnected(true, 0);
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            } catch (HyphenateException e) {
                code = e.getErrorCode();
                error = e.getDescription();
            }
            if (callback != null) {
                callback.onError(code, error);
            }
        });
    }

    /** Blocking logout; returns 0. */
    public int logout(boolean unbindToken) {
        // unbindToken is never read, and a failed server call is only logged. The SDK unbinds the
        // push token when unbindToken is true and reports a failed logout through the returned
        // code.
        String t = token;
        if (t != null && currentUser != null) {
            try {
                ImHttp.call("logout", new JsonObject());
            } catch (HyphenateException e) {
                EMLog.w(TAG, "logout: " + e.getDescription());
            }
        }
        clearSession();
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        // onSuccess follows every logout here, so onError is never called, unlike the SDK, which
        // reports a failed logout through onError.
        executor.execute(() -> {
            logout(unbindToken);
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
            if (connected) {
                executor.execute(() -> safe(listener::onConnected));
            }
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    // ------------------------------------------------------------------ session

    private synchronized void clearSession() {
        currentUser = null;
        password = null;
        token = null;
        Thread p = poller;
        poller = null;
        if (p != null) {
            p.interrupt();
        }
        connected = false;
        deleteSession();
        chatManager.clear();
        groupManager.clear();
        contactManager.clear();
        pushManager.clear();
    }

    private File sessionFile() {
        return context == null ? null : new File(new File(context.getFilesDir(), "hyphenate"), "session.json");
    }

    private JsonObject readSession() {
        File f = sessionFile();
        if (f == null || !f.isFile()) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void writeSession() {
        File f = sessionFile();
        if (f == null) {
            return;
        }
        JsonObject s = new JsonObject();
        s.addProperty("user", currentUser);
        s.addProperty("password", password);
        if (token != null) {
            s.addProperty("token", token);
        }
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(s.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            EMLog.w(TAG, "can not save the session: " + e);
        }
    }

    private void deleteSession() {
        File f = sessionFile();
        if (f != null) {
            f.delete();
        }
    }

    // ------------------------------------------------------------------ polling

    private void startPolling() {
        if (poller != null) {
            return;
        }
        Thread t = new Thread(this::pollLoop, "em-poll");
        t.setDaemon(true);
        poller = t;
        t.start();
    }

    private void pollLoop() {
        Thread self = Thread.currentThread();
        while (poller == self) {
            try {
                if (token == null) {
                    relogin();
                } else {
                    JsonObject r = ImHttp.get("poll");
                    if (poller != self) {
                        break;
                    }
                    setConnected(true, 0);
                    List<JsonObject> events = new ArrayList<>();
                    for (JsonElement e : r.getAsJsonArray("events")) {
                        events.add(e.getAsJsonObject());
                    }
                    if (!events.isEmpty()) {
                        dispatch(events);
                    }
                }
            } catch (HyphenateException e) {
                if (poller != self) {
                    break;
                }
                handlePollError(e);
            } catch (RuntimeException e) {
                EMLog.e(TAG, "poll: " + e);
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                if (poller != self) {
                    break;
                }
            }
        }
    }

    /** Resumes a remembered session with the saved password. */
    private void relogin() throws HyphenateException {
        String user = currentUser;
        String pwd = password;
        if (user == null) {
            return;
        }
        String t = ImHttp.login(user, pwd).get("token").getAsString();
        synchronized (this) {
            if (user.equals(currentUser)) {
                token = t;
                if (options.getAutoLogin()) {
                    writeSession();
                }
            }
        }
    }

    private void handlePollError(HyphenateException e) {
        int code = e.getErrorCode();
        switch (code) {
            case EMError.USER_NOT_LOGIN:
                // the server forgot the session (e.g. restarted): log in again with the saved password
                token = null;
                return;
            case EMError.USER_AUTHENTICATION_FAILED:
                kick(EMError.USER_KICKED_BY_CHANGE_PASSWORD);
                return;
            case EMError.USER_NOT_FOUND:
            case EMError.USER_REMOVED:
                kick(EMError.USER_REMOVED);
                return;
            case EMError.USER_LOGIN_ANOTHER_DEVICE:
                kick(EMError.USER_LOGIN_ANOTHER_DEVICE);
                return;
            default:
                setConnected(false, EMError.NETWORK_ERROR);
        }
    }

    /** The server ended the session: the user is logged out and the listeners told why. */
    private void kick(int code) {
        EMLog.i(TAG, "session ended by the server: " + code);
        clearSession();
        for (EMConnectionListener l : connectionListeners) {
            safe(() -> l.onDisconnected(code));
        }
    }

    private void setConnected(boolean now, int error) {
        boolean changed;
        synchronized (this) {
            changed = connected != now;
            connected = now;
        }
        if (!changed) {
            return;
        }
        for (EMConnectionListener l : connectionListeners) {
            safe(now ? l::onConnected : () -> l.onDisconnected(error));
        }
    }

    private void dispatch(List<JsonObject> events) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject e : events) {
            String kind = e.has("kind") ? e.get("kind").getAsString() : "";
            if (kind.equals("message")) {
                messages.add(e.getAsJsonObject("msg"));
                continue;
            }
            if (!messages.isEmpty()) {
                chatManager.onMessages(messages);
                messages = new ArrayList<>();
            }
            if (kind.equals("contact")) {
                contactManager.onEvent(e);
            } else if (kind.equals("group")) {
                groupManager.onEvent(e);
            } else if (kind.equals("recall")) {
                chatManager.onRecalled(e.getAsJsonObject("msg"));
            }
        }
        if (!messages.isEmpty()) {
            chatManager.onMessages(messages);
        }
    }

    static void safe(Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            EMLog.e(TAG, "listener failed: " + t);
        }
    }
}
