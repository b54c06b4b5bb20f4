package com.ixvalin.ultraslope;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.MainActivity;
import com.ixvalin.ultraslope.ui.mine.PersonalInfoActivity;

/** Shared steps of the profile and settings job tests: a signed-in user on the Me tab. */
final class ProfileFlow {
    final TestServer server = TestServer.start();
    final String phone = TestServer.newPhone();
    final String token = server.newUser(phone, "secret1", "Ann");
    final AppDriver app = SignIn.toMain(new AppDriver(), phone);

    /** Signs in from the app's start with phone and "secret1" and opens the Me tab. */
    ProfileFlow() {
        app.tap("tab_me").idle(500);
    }

    /** Taps after the 800 ms that ClickUtil.isFastDoubleClick drops a second tap within. */
    AppDriver tap(String idOrText) {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return app.idle(900).tap(idOrText);
    }

    /** Idles until the given text shows on top (lists load in the background), then taps it. */
    AppDriver tapWhenShown(String text, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!app.texts().contains(text) && System.currentTimeMillis() < end) app.idle(200);
        return tap(text);
    }

    /** Opens PersonalInfo from Me (again, to see what a fresh screen shows). */
    AppDriver info() {
        tap("layout_personal_info");
        app.waitFor(PersonalInfoActivity.class, 5000);
        return app;
    }

    /** Leaves the top screens with their back arrows until Me's MainActivity is on top. */
    void backToMe() {
        while (!(app.top() instanceof MainActivity)) tap("iv_back");
    }

    /** Idles until the app holds the given number of conversations (messages arrive by polling). */
    void awaitConversations(int count) {
        long end = System.currentTimeMillis() + 20000;
        while (EMClient.getInstance().chatManager().getAllConversations().size() < count
                && System.currentTimeMillis() < end) {
            app.idle(200);
        }
        app.idle(500);
    }

    /** The user as the server now holds it. */
    JsonObject me() {
        return server.call("GET", "app/user/getCurrentUser", null, token).getAsJsonObject("data");
    }

    /** A new other user, as the IM stand-in talks to /im/ of the local server, sends me a text; returns its id. */
    String textFromOther(String nickname) {
        ImPhone other = new ImPhone(server, nickname);
        other.sendText(me().get("imId").getAsString(), "hi");
        return other.appId;
    }
}
