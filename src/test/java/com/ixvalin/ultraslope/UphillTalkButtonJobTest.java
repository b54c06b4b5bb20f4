/*
 * Signs in, enters uphill mode and closes the tips, then checks two controls on the uphill screen.
 * Pressing the wave view opens the microphone and releasing it closes it. Dragging the slide to
 * its right end shows the lock icon and disables the exit button, and dragging it back undoes
 * both. Each gesture is a synthetic touch sequence sent through UphillFixture.press.
 */
package com.ixvalin.ultraslope;

import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.easeim.section.chat.activity.UpHillModeChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** In uphill mode, holding the on-screen talk button opens the microphone; the slide locks the screen and unlocks it. */
@RunWith(RobolectricTestRunner.class)
public class UphillTalkButtonJobTest {
    @Test
    public void holdToTalkAndSlideToLock() {
        UphillFixture f = new UphillFixture().signedIn();
        UpHillModeChatActivity screen = f.enterUphill();
        f.closeTips();
        View wave = screen.findViewById(R.id.waveview);
        // The microphone must start closed, so the next assertion shows that the press itself
        // opened it.
        assertFalse(f.micOpen());
        UphillFixture.press(wave, MotionEvent.ACTION_DOWN, wave.getWidth() / 2f, wave.getHeight() / 2f);
        assertTrue(f.micOpen());
        UphillFixture.press(wave, MotionEvent.ACTION_UP, wave.getWidth() / 2f, wave.getHeight() / 2f);
        assertFalse(f.micOpen());

        View slide = screen.findViewById(R.id.slide_lock);
        View exit = screen.findViewById(com.ralnoria.common.R.id.tv_left);
        // The drag runs from x = 1 to width − 1, one pixel inside each edge, so every touch lands
        // within the view; on a 300 px slide that is DOWN at 1, then MOVE and UP at 299.
        slideTo(slide, 1, slide.getWidth() - 1);
        assertTrue(screen.findViewById(R.id.iv_lock_on).isShown());
        assertFalse(exit.isEnabled());
        slideTo(slide, slide.getWidth() - 1, 1);
        assertTrue(exit.isEnabled());
        assertFalse(screen.findViewById(R.id.iv_lock_on).isShown());
    }

    /**
     * The drag is one DOWN, a single MOVE straight to the end point, and an UP, all at half the
     * view's height.
     */
    private static void slideTo(View slide, float from, float to) {
        float y = slide.getHeight() / 2f;
        UphillFixture.press(slide, MotionEvent.ACTION_DOWN, from, y);
        UphillFixture.press(slide, MotionEvent.ACTION_MOVE, to, y);
        UphillFixture.press(slide, MotionEvent.ACTION_UP, to, y);
    }
}
