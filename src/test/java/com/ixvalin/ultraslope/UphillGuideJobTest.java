/*
 * Signs in on Me, walks Help to the uphill guide, counts the guide's list items and checks that
 * the right-hand button opens a DialogVideo.
 */
package com.ixvalin.ultraslope;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvalin.ultraslope.ui.mine.HelpActivity;
import com.ixvalin.ultraslope.ui.mine.UphillGuideActivity;
import com.ixvalin.ultraslope.ui.mine.dialog.DialogVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Uphill guide: Me → Help → Uphill guide lists the guide's images and plays its video in DialogVideo. */
@RunWith(RobolectricTestRunner.class)
public class UphillGuideJobTest {

    @Test
    public void guideShowsImagesAndPlaysVideo() {
        AppDriver app = MeSteps.signedInOnMe();
        app.tap("layout_help").waitFor(HelpActivity.class, 10000);
        UphillGuideActivity guide = app.tap("layout_uphill_guide").waitFor(UphillGuideActivity.class, 10000);
        // The guide screen's list must hold exactly three items.
        assertEquals(3, ((RecyclerView) guide.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        app.tap("tv_right");
        // The dialog on top must be a DialogVideo.
        assertTrue(app.dialog() instanceof DialogVideo);
    }
}
