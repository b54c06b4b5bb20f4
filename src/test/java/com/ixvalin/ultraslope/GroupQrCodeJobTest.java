/*
 * Decodes the group QR code from the bitmap the app draws and checks that it links to this group
 * with Ann as inviter. It then saves the code and shares it to Bob. Native graphics mode gives the
 * ImageView real pixels for ZXing to read. Bob's IM events are polled before the app opens and
 * again after the share, when they must hold an image from Ann.
 */
package com.ixvalin.ultraslope;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.hyphenate.easeim.section.group.activity.GroupQrCodeActivity;
import com.hyphenate.easeim.section.group.activity.SelectContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group QR code: it names the group and the inviter; it is saved and shared as an image to a friend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupQrCodeJobTest {

    @Test
    public void qrCodeShowsSavesAndShares() throws Exception {
        GroupFixture f = new GroupFixture();
        String gid = f.group();
        f.im(1, "poll", Map.of());
        AppDriver app = f.openDetail(gid);
        // Storage permissions are granted up front so the save below does not stop at a permission
        // request.
        shadowOf(app.app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        app.tap("layout_qr_code").waitFor(GroupQrCodeActivity.class, 10000);
        Bitmap qr = ((BitmapDrawable) ((ImageView) app.find("iv_qr_code")).getDrawable()).getBitmap();
        // ZXing's luminance source takes one packed ARGB int per pixel in row order, so the buffer
        // is width times height, e.g. 400 × 400 gives 160000 entries.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String content = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // Only the prefix with the group id and the trailing inviter are fixed; any query
        // parameters between them are not checked.
        assertTrue(content, content.startsWith("cn.ultraslope://group-join/" + gid + "?")
                && content.endsWith("&inviter=" + f.ids[0]));

        app.tap("tv_save");
        GroupFixture.await(app, "saved", () -> "保存成功".equals(app.toast()));
        app.tap("tv_share").waitFor(SelectContactActivity.class, 10000);
        GroupFixture.await(app, "friends listed", () -> app.texts().contains("Bob"));
        app.tap("Bob").tap("tv_right");
        GroupFixture.await(app, "shared", () -> "分享成功".equals(app.toast()));
        String events = f.im(1, "poll", Map.of()).get("events").toString();
        assertTrue(events, events.contains("\"type\":\"IMAGE\"") && events.contains("\"from\":\"" + f.imIds[0]));
    }
}
