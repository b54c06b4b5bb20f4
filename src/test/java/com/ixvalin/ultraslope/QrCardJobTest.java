package com.ixvalin.ultraslope;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hyphenate.easeim.MainActivity;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;
import com.hyphenate.easeim.section.group.activity.QrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J18: my QR card; the code it shows, scanned back (J21), opens my profile. */
@RunWith(RobolectricTestRunner.class)
public class QrCardJobTest {
    @Test
    public void j18MyQrCardScansBackToMyProfile() throws Exception {
        Friends ann = new Friends("Ann");
        AppDriver app = ann.signIn().tap("tab_me").tap("iv_qr_right");
        app.waitFor(QrCodeActivity.class, 5000);
        Bitmap qr = ((BitmapDrawable) ((ImageView) app.find("iv_qr_code")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("cn.ultraslope://user/" + ann.id, code);
        app.tap("iv_back");
        app.waitFor(MainActivity.class, 5000);
        Friends.scan(app, code);
        app.waitFor(ContactDetailActivity.class, 10000);
        Friends.waitText(app, "+86" + ann.phone, 10000);
    }
}
