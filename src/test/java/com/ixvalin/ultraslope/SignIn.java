package com.ixvalin.ultraslope;

import com.google.gson.JsonObject;
import com.ixvalin.ultraslope.ui.login.LoginActivity;

import java.util.Map;

/** Steps that the sign-in job tests share: reaching the login screen, logging in, fixtures. */
final class SignIn {
    private SignIn() {
    }

    /** Launches the app, agrees to the privacy dialog and waits for the login screen. */
    static AppDriver toLogin() {
        AppDriver app = new AppDriver().launch().tap("btn_agree");
        app.waitFor(LoginActivity.class, 10000);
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
