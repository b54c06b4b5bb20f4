package com.ixvalin.ultraslope;

import com.google.gson.JsonObject;
import com.hyphenate.easeim.MainActivity;
import com.ixvalin.ultraslope.ui.login.LoginActivity;

import java.util.Map;

/** Signing in through the app's screens (for every test that signs in), and the sign-in jobs' fixtures. */
final class SignIn {
    private SignIn() {
    }

    /** Launches the app, agrees to the privacy dialog and waits for the login screen. */
    static AppDriver toLogin() {
        return toLogin(new AppDriver());
    }

    /** As toLogin(), with a driver the caller has prepared (permissions, location) before the launch. */
    static AppDriver toLogin(AppDriver app) {
        app.launch().tap("btn_agree");
        app.waitFor(LoginActivity.class, 10000);
        return app;
    }

    /** Launches the prepared driver, logs in with the phone and "secret1" and waits for the main screen. */
    static AppDriver toMain(AppDriver app, String phone) {
        withPassword(toLogin(app), phone, "secret1").waitFor(MainActivity.class, 20000);
        return app;
    }

    /** Types phone and password on the login screen, ticks the agreement and taps Login. */
    static AppDriver withPassword(AppDriver app, String phone, String password) {
        return app.type("et_tel", phone).type("et_pwd", password).tap("iv_agree").tap("tv_login");
    }

    /** Registers prefix + phone over the API without a profile (status "PRE"); returns its token. */
    static String preUser(TestServer server, String prefix, String phone, String password) {
        server.call("POST", "app/user/getValidCode", Map.of("phone", phone, "prefix", prefix), null);
        JsonObject reply = server.call("POST", "app/user/register", Map.of("phone", phone, "prefix", prefix,
                "password", password, "deviceNo", "test", "code", server.smsCode(prefix + phone)), null);
        return reply.get("data").getAsString();
    }

    /** Resets the password of a +86 phone over the API, as from another phone. */
    static JsonObject resetPassword(TestServer server, String phone, String password) {
        server.call("POST", "app/user/getValidCode", Map.of("phone", phone, "prefix", "+86"), null);
        return server.call("PUT", "app/user/resetPasswordWithPhone", Map.of("prefix", "+86", "phone", phone,
                "password", password, "code", server.smsCode("+86" + phone)), null);
    }

    /** Idles until no dialog (the loading one of a pending request) shows, at most 15 s. */
    static AppDriver settle(AppDriver app) {
        for (int i = 0; i < 150 && app.dialog() != null; i++) app.idle(100);
        return app;
    }
}
