package com.ixvalin.ultraslope;

import com.google.gson.JsonObject;

import java.util.Map;

/** Contacts-job fixtures: a user on the server, its IM side over /im/, and signing in through the app. */
final class Friends {
    final TestServer server = TestServer.start();
    /** This user on the IM side, as another phone. */
    final ImPhone phoneOnIm;
    final String phone;
    final String nickname;
    final String token;
    final String id;
    final String imId;

    Friends(String nickname) {
        this.nickname = nickname;
        phoneOnIm = new ImPhone(server, nickname);
        phone = phoneOnIm.phone;
        token = phoneOnIm.appToken;
        id = phoneOnIm.appId;
        imId = phoneOnIm.imId;
    }

    /** An IM operation as this user (logs in to the IM side on first use). */
    JsonObject im(String op, Map<String, ?> body) {
        return phoneOnIm.im(op, body);
    }

    /** Makes this user and the other friends over IM (before either signs in to the app). */
    void befriend(Friends other) {
        im("contacts/add", Map.of("user", other.imId));
        other.im("contacts/accept", Map.of("user", imId));
    }

    /** Launches the app and signs this user in with the password; returns on the main screen. */
    AppDriver signIn() {
        return SignIn.toMain(new AppDriver(), phone);
    }

    /** Taps the shown view with this id (hidden tabs have views with the same ids). */
    static void tapShown(AppDriver app, String idName) {
        int id = app.app().getResources().getIdentifier(idName, "id", app.app().getPackageName());
        android.view.View v = shown(app.root(), id);
        if (v == null) throw new AssertionError("no shown " + idName + " on " + app.describe());
        v.performClick();
        app.idle(300);
    }

    private static android.view.View shown(android.view.View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = shown(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps a view of the popup window shown last. */
    static void tapInPopup(AppDriver app, String idName) {
        int id = app.app().getResources().getIdentifier(idName, "id", app.app().getPackageName());
        org.robolectric.Shadows.shadowOf(app.app()).getLatestPopupWindow().getContentView()
                .findViewById(id).performClick();
        app.idle(300);
    }

    /** From the main screen: Contacts, add (+), scan; the camera stand-in reads the given code text. */
    static void scan(AppDriver app, String code) {
        app.tap("tab_contacts");
        tapShown(app, "iv_right");
        app.waitFor(com.ixvalin.ultraslope.ui.home.MyAddContactActivity.class, 5000);
        // the user allows the camera when asked
        org.robolectric.Shadows.shadowOf(app.app()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE");
        app.tap("layout_scan");
        app.waitFor(com.yzq.zxinglibrary.android.CaptureActivity.class, 5000);
        ((android.widget.EditText) app.root().findViewWithTag("codedContent")).setText(code);
        app.tap("确定");
    }

    /** Reads the QR code shown in the image view with this id. */
    static String decodeQr(AppDriver app, String idName) throws Exception {
        android.graphics.Bitmap qr = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) app.find(idName)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(qr.getWidth(),
                        qr.getHeight(), pixels)))).getText();
    }

    /** Idles until the latest toast has this text, or fails. */
    static void waitToast(AppDriver app, String text) {
        long end = System.currentTimeMillis() + 10000;
        while (!text.equals(app.toast()) && System.currentTimeMillis() < end) app.idle(200);
        org.junit.Assert.assertEquals(text, app.toast());
    }

    /** Idles until the screen shows no such text, or fails. */
    static void waitNoText(AppDriver app, String text, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (app.texts().contains(text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("still '" + text + "' on " + app.describe());
            app.idle(200);
        }
    }

    /** Idles until the screen shows the text, or fails. */
    static void waitText(AppDriver app, String text, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!app.texts().contains(text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no '" + text + "' on " + app.describe());
            app.idle(200);
        }
    }
}
