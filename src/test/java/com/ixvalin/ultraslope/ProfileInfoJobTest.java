/*
 * Drives PersonalInfo end to end: it picks an avatar from a stub picture library, sets gender and
 * birthday, then checks both the server's record and what the screens show again. Pictures stands
 * in for MediaStore with one row that points at an 8×8 PNG the test writes to the cache directory.
 * find searches the album screen's views for its grid so the first picture can be clicked
 * directly. ProfileFlow supplies the signed-in user, taps spaced past the double-click guard, and
 * the server's current view of the user.
 */
package com.ixvalin.ultraslope;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.ixvalin.ultraslope.ui.mine.PersonalInfoActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Avatar from a device picture, gender and birthday in PersonalInfo reach the server and show again. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoJobTest {

    /** The device's pictures: one PNG, as MediaStore lists it. */
    public static class Pictures extends ContentProvider {
        /**
         * Set by the test before the provider is registered; each query reads it, so it must name
         * a file that already exists for length() to give its real size.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Columns come from the caller's projection and the values are positional for eight
            // columns: id, path, display name, a long, two 8s matching the 8×8 bitmap, the file's
            // length and the MIME type.
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{1L, path, "me.png", 1L, 8, 8, new File(path).length(), "image/png"});
            return c;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Depth-first, pre-order search that returns the first GridView found, or null if there is
     * none; the ViewGroup check sits in the loop condition, so a leaf that is not a grid returns
     * null.
     */
    private static GridView find(View v) {
        if (v instanceof GridView) return (GridView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = find(((ViewGroup) v).getChildAt(i));
            if (g != null) return g;
        }
        return null;
    }

    @Test
    public void avatarGenderBirthday() throws Exception {
        ProfileFlow f = new ProfileFlow();
        AppDriver app = f.info();
        // The PNG is written before the provider is set up so the size the query reports is the
        // file's real length.
        File png = new File(app.app().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Pictures.path = png.getPath();
        // Registered under "media", the MediaStore authority, so the album's picture queries reach
        // Pictures.
        Robolectric.setupContentProvider(Pictures.class, "media");
        shadowOf(app.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);

        f.tap("layout_avatar");
        EasyPhotosActivity album = app.waitFor(EasyPhotosActivity.class, 5000);
        // Gives the album time to load its list; only then does the grid have a first child to
        // click.
        app.idle(1000);
        GridView grid = find(album.getWindow().getDecorView());
        // Clicks the first and only cell, which selects the stub picture and returns to
        // PersonalInfo.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        app.waitFor(PersonalInfoActivity.class, 5000);

        f.tap("layout_gender");
        // The gender choice stored as FEMALE on the server, as the assertions below expect.
        app.tap("tv_girl");
        // The birthday picker's wheels are found by tag; 1990, 3 and 5 must reach the server
        // zero-padded as "1990-03-05".
        f.tap("layout_birthday");
        ((NumberPicker) app.root().findViewWithTag("year")).setValue(1990);
        ((NumberPicker) app.root().findViewWithTag("month")).setValue(3);
        ((NumberPicker) app.root().findViewWithTag("day")).setValue(5);
        app.root().findViewWithTag("submit").performClick();
        // Leaves 2 s for the avatar upload and the profile saves to reach the server before it is
        // read.
        app.idle(2000);

        // Each me() call asks the server again, so each assertion checks the saved state, not a
        // cached reply.
        assertTrue(f.me().get("avatarUrl").getAsString().startsWith("http"));
        assertEquals("FEMALE", f.me().get("gender").getAsString());
        assertEquals("1990-03-05", f.me().get("birthday").getAsString());
        f.backToMe();
        // Back on Me, the gender icon is visible once a gender has been set.
        assertEquals(View.VISIBLE, app.find("iv_gender").getVisibility());
        f.info();
        // A freshly opened PersonalInfo shows the local label "女" for the FEMALE stored on the
        // server.
        assertEquals("女", app.text("tv_gender"));
        assertEquals("1990-03-05", app.text("tv_birthday"));
    }
}
