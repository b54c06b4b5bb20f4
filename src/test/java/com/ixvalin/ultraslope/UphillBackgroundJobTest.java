package com.ixvalin.ultraslope;

import android.app.NotificationManager;
import android.content.Context;

import com.ixvalin.ultraslope.service.AgoraService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The talk runs in AgoraService in the foreground; an expiring token is renewed from the server and a lost link rejoins. */
@RunWith(RobolectricTestRunner.class)
public class UphillBackgroundJobTest {
    @Test
    public void foregroundServiceRenewsTokenAndRejoins() throws InterruptedException {
        UphillFixture f = new UphillFixture().signedIn();
        f.enterUphill();
        AgoraService service = f.app.service(AgoraService.class);
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(shadowOf((NotificationManager) f.app.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));

        String first = f.engine().getToken();
        Thread.sleep(1100); // the server's tokens change by the second
        f.engine().expireTokenSoon();
        f.until(() -> !first.equals(f.engine().getToken()), 10000, "a renewed token");
        assertNotEquals(first, f.engine().getToken());

        f.engine().loseConnection();
        f.until(() -> (f.gid + ".L").equals(f.channel()), 10000, "rejoined " + f.gid + ".L");
    }
}
