/*
 * Drives a chat as user A after B's first message opens it. A sends text, sends an image picked
 * through the Gallery media store, and records voice by touching the hold-to-talk button; B's
 * received messages are checked after each. A second recording is cancelled by releasing above the
 * button. B's reply then appears, and B's recall replaces it with a notice.
 */
package com.ixvalin.ultraslope;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.chat.activity.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Chat from the app's start: text, image and hold-to-talk voice to B; B's reply shows up, then its recall notice. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    @Test
    public void chatTextImageVoiceAndReply() throws Exception {
        ChatFlow flow = new ChatFlow();
        AppDriver app = flow.openChatWithB();
        ChatActivity chat = (ChatActivity) app.top();

        app.type("et_sendmessage", "hello Bob").tap("btn_send");
        assertEquals("hello Bob", flow.receivedByB("TXT").get(0).getAsJsonObject("body").get("text").getAsString());

        File png = new File(chat.getCacheDir(), "made-in-run.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Gallery is registered under the authority "media", so the picker's queries get the one
        // row pointing at the PNG.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Gallery.path = png.getPath();
        app.tap("iv_picture");
        app.waitFor(ImageGridActivity.class, 10000);
        // The grid fragment's first child is the RecyclerView. It fills asynchronously, so the
        // loop idles up to 100 times 100 ms until a cell exists.
        RecyclerView cells = (RecyclerView) ((ViewGroup) app.find("fl_fragment")).getChildAt(0);
        for (int i = 0; i < 100 && cells.getChildCount() == 0; i++) app.idle(100);
        cells.getChildAt(0).performClick();
        app.waitFor(ChatActivity.class, 10000);
        JsonObject image = last(flow.receivedByB("IMAGE"));
        assertEquals("IMAGE", image.get("type").getAsString());

        touch(app, MotionEvent.ACTION_DOWN);
        // Writes the clip bytes into the recorder's current file while the button is held;
        // recorderWrites fails if recording has not started.
        ChatFlow.recorderWrites(chat, new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // Holding the button about 2.2 s is what makes B's VOICE message report length 2.
        app.idle(2200);
        touch(app, MotionEvent.ACTION_UP);
        JsonObject voice = last(flow.receivedByB("VOICE"));
        assertEquals(2, voice.getAsJsonObject("body").get("length").getAsInt());

        touch(app, MotionEvent.ACTION_DOWN);
        ChatFlow.recorderWrites(chat, new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        app.idle(2200);
        // Releasing at y = -100, above the button, cancels the recording. The text sent next gives
        // receivedByB("TXT") something to wait for, and no VOICE message may be among what it
        // returns.
        touch(app, MotionEvent.ACTION_UP, -100);
        app.type("et_sendmessage", "slid up to cancel").tap("btn_send");
        assertFalse(flow.receivedByB("TXT").stream().anyMatch(m -> "VOICE".equals(m.get("type").getAsString())));

        String reply = flow.sendB("TXT", Map.of("text", "got all three"), Map.of());
        flow.waitText(app, "got all three");
        flow.recallB(reply);
        // The recall notice is B's IM id followed by a fixed suffix. The recalled text must also
        // be gone.
        flow.waitText(app, flow.imB + "撤回了一条消息");
        assertFalse(app.texts().contains("got all three"));
    }

    /** The phone's media store, holding the one image made in the run. */
    public static class Gallery extends ContentProvider {
        /**
         * Every query returns this path. It is static because Robolectric creates the provider,
         * not the test.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor uses the caller's projection as its columns, and addRow needs one value
            // per column. So this works only for a two-column query, filled with id 1 and then the
            // PNG path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1L, path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static JsonObject last(List<JsonObject> messages) {
        return messages.get(messages.size() - 1);
    }

    private static void touch(AppDriver app, int action) {
        touch(app, action, 0);
    }

    /**
     * Sends one event at x 0 and the given y to the hold-to-talk button, with down time and event
     * time both set to now. It then idles 100 ms so the button's handler runs.
     */
    private static void touch(AppDriver app, int action, float y) {
        long now = SystemClock.uptimeMillis();
        app.find("btn_press_to_speak").dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, y, 0));
        app.idle(100);
    }
}
