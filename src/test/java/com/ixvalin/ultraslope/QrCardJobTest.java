/*
 * Opens my QR card from the Me tab and checks that the decoded text is the app's user link
 * carrying Ann's id. It then feeds that same text to the scanner from the main screen and expects
 * the contact detail screen with her +86 number. The round trip ties the card's encoding to what
 * the scan handler accepts.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.MainActivity;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;
import com.hyphenate.easeim.section.group.activity.QrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** My QR card; the code it shows, scanned back, opens my profile. */
@RunWith(RobolectricTestRunner.class)
public class QrCardJobTest {
    @Test
    public void myQrCardScansBackToMyProfile() throws Exception {
        Friends ann = new Friends("Ann");
        AppDriver app = ann.signIn().tap("tab_me").tap("iv_qr_right");
        app.waitFor(QrCodeActivity.class, 5000);
        String code = Friends.decodeQr(app, "iv_qr_code");
        assertEquals("cn.ultraslope://user/" + ann.id, code);
        app.tap("iv_back");
        app.waitFor(MainActivity.class, 5000);
        Friends.scan(app, code);
        app.waitFor(ContactDetailActivity.class, 10000);
        // The detail screen shows the phone with its +86 prefix.
        Friends.waitText(app, "+86" + ann.phone, 10000);
    }
}
