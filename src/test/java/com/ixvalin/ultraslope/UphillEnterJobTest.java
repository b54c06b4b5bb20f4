package com.ixvalin.ultraslope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** J50: enter uphill mode on a group: AgoraService joins its ".L" channel with a server token, and the others see Ann there. */
@RunWith(RobolectricTestRunner.class)
public class UphillEnterJobTest {
    @Test
    public void j50EnterUphillJoinsTheGroupChannel() {
        UphillFixture f = new UphillFixture().signedIn();
        f.enterUphill();
        assertTrue(f.engine().getToken(), f.engine().getToken().startsWith("lt1."));
        f.until(() -> f.online(f.gid).contains(f.annId), 10000, "Ann in the presence list");
    }
}
