/*
 * Enters uphill mode, sends the app to the background and finds the floating button as the one
 * view the shadow window manager gains. Presses on that view open and close the engine's
 * microphone, and bringing the app back removes the view.
 */
package com.ixvalin.ultraslope;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** In uphill mode with the app in the background, the floating button talks while held; it closes when the app returns. */
@RunWith(RobolectricTestRunner.class)
public class UphillFloatButtonJobTest {
    @Test
    public void floatingButtonTalksInBackground() {
        UphillFixture f = new UphillFixture().signedIn();
        f.enterUphill();
        f.closeTips();
        // The button is found by position: the view count before backgrounding is its index once
        // it has been added.
        int before = views(f).size();
        f.app.background();
        f.until(() -> views(f).size() == before + 1, 10000, "the floating button");
        View button = views(f).get(before);
        UphillFixture.press(button, MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(f.micOpen());
        // The lift at x = 25 after a press at x = 5 moves the finger before release; the
        // microphone must still close.
        UphillFixture.press(button, MotionEvent.ACTION_UP, 25, 5);
        assertFalse(f.micOpen());

        f.app.foreground();
        f.until(() -> views(f).size() == before, 10000, "the floating button closed");
        assertEquals(before, views(f).size());
    }

    /**
     * Every view added through Robolectric's window manager, in the order they were added.
     */
    private static List<View> views(UphillFixture f) {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(f.app.app().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }
}
