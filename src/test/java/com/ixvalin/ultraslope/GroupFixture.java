package com.ixvalin.ultraslope;

import com.google.gson.JsonObject;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.contact.activity.GroupContactManageActivity;
import com.hyphenate.easeim.section.group.activity.GroupDetailActivity;

import java.util.Map;

/**
 * Three users on the local server for the group jobs: 0 (signs in to the app) is an IM friend of
 * 1 and 2; user i acts over the app API with token[i] and over the IM HTTP side with im(i, ...).
 */
final class GroupFixture {
    final TestServer server = TestServer.start();
    final String[] names = {"Ann", "Bob", "Cat"};
    final String[] phones = new String[3], tokens = new String[3], ids = new String[3], imIds = new String[3];
    private final ImPhone[] onIm = new ImPhone[3];

    GroupFixture() {
        for (int i = 0; i < 3; i++) {
            onIm[i] = new ImPhone(server, names[i]);
            phones[i] = onIm[i].phone;
            tokens[i] = onIm[i].appToken;
            ids[i] = onIm[i].appId;
            imIds[i] = onIm[i].imId;
        }
        for (int i = 1; i < 3; i++) {
            im(0, "contacts/add", Map.of("user", imIds[i]));
            im(i, "contacts/accept", Map.of("user", imIds[0]));
        }
    }

    /** Creates a group of 0 with 1 and 2 over the app API (as the app's create screen does); returns its id. */
    String group() {
        return group(ids[1] + "," + ids[2]);
    }

    /** Creates a group of 0 with the users of these app ids ("a,b"). */
    String group(String memberIds) {
        return server.call("POST", "app/group", Map.of("ids", memberIds), tokens[0])
                .getAsJsonObject("data").get("groupId").getAsString();
    }

    /** The IM group as the server holds it: {id, name, owner, members, announcement, ...}. */
    JsonObject imGroup(int asUser, String groupId) {
        return im(asUser, "groups/get", Map.of("id", groupId)).getAsJsonObject("group");
    }

    /** Launches the app and signs in as user 0; returns at the main screen. */
    AppDriver signIn() {
        return SignIn.toMain(new AppDriver(), phones[0]).idle(1000);
    }

    /** Signs in as user 0 and opens the details of the group with this id: My groups, its chat, iv_right. */
    AppDriver openDetail(String groupId) {
        AppDriver app = signIn();
        String name = imGroup(1, groupId).get("name").getAsString();
        app.tap("tab_contacts").tap("layout_group");
        app.waitFor(GroupContactManageActivity.class, 10000);
        await(app, "group in My groups", () -> app.texts().contains(name));
        app.tap(name).waitFor(ChatActivity.class, 10000);
        app.tap("iv_right").waitFor(GroupDetailActivity.class, 10000);
        return app.idle(1000);
    }

    /** Calls the IM server as user i (logs in once; not 0 once the app signed in, one session a user); fails unless its code is 0. */
    JsonObject im(int i, String op, Object body) {
        return onIm[i].im(op, body);
    }

    /** As im, with a new IM login of user i (which ends the app's IM session if i is 0). */
    JsonObject imAfresh(int i, String op, Object body) {
        return onIm[i].imAfresh(op, body);
    }

    /** Idles until the condition holds and no loading dialog shows, or fails after 15 s with the screen described. */
    static void await(AppDriver app, String what, java.util.function.BooleanSupplier ok) {
        long end = System.currentTimeMillis() + 15000;
        while (!ok.getAsBoolean() || app.dialog() != null && app.dialog().getClass().getSimpleName().contains("Loading")) {
            if (System.currentTimeMillis() > end) throw new AssertionError(what + " on " + app.describe());
            app.idle(200);
        }
    }
}
