/*
 * Share from Me must start a chooser that wraps an ACTION_SEND intent carrying an image stream.
 * The click is performed directly and the started intent is read from the Robolectric shadow, so
 * no chooser UI runs.
 */
package com.ixvalin.ultraslope;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Share the app: Me → Share offers the share image to a chooser of ACTION_SEND targets. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppJobTest {

    @Test
    public void shareOffersImageToChooser() {
        AppDriver app = MeSteps.signedInOnMe();
        app.find("layout_share").performClick();
        // Robolectric records the started intent instead of launching it, so the chooser can be
        // inspected.
        Intent chooser = shadowOf(app.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
