package com.ixvalin.ultraslope;

import android.view.View;
import android.widget.PopupMenu;

import org.robolectric.shadows.ShadowPopupMenu;

/** The Chats tab steps shared by the conversation list, search and global mute tests. */
final class ChatsDriver {
    private ChatsDriver() {
    }

    /** Registers Ann (password "secret1"); returns {phone, IM id, app id}. */
    static String[] newAnn(TestServer server) {
        String phone = TestServer.newPhone();
        String token = server.newUser(phone, "secret1", "Ann");
        com.google.gson.JsonObject me = server.call("GET", "app/user/getCurrentUser", null, token).getAsJsonObject("data");
        return new String[]{phone, me.get("imId").getAsString(), me.get("id").getAsString()};
    }

    /** Idles (real time passes for the IM poller) until the screen shows the text. */
    static void waitText(AppDriver app, String text, boolean shown) {
        long end = System.currentTimeMillis() + 15000;
        while (app.texts().contains(text) != shown) {
            if (System.currentTimeMillis() > end) throw new AssertionError((shown ? "no " : "still ") + text + " on " + app.describe());
            app.idle(100);
        }
    }

    /** Long-presses the row showing the text and picks the menu item with the given title. */
    static void rowMenu(AppDriver app, String rowText, String item) {
        View v = app.find(rowText);
        while (!v.isLongClickable()) v = (View) v.getParent();
        v.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (item.contentEquals(menu.getMenu().getItem(i).getTitle())) {
                menu.getMenu().performIdentifierAction(menu.getMenu().getItem(i).getItemId(), 0);
                app.idle(300);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** The newest window on screen (e.g. a PopupWindow's content), which AppDriver's root() does not see. */
    static View topWindow() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.util.List<?> views = (java.util.List<?>) global.getMethod("getWindowViews").invoke(instance);
            return (View) views.get(views.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pulls the conversation list down to refresh it. */
    static void pullToRefresh(AppDriver app) {
        try {
            java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(app.find("srl_refresh"))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        app.idle(300);
    }
}
