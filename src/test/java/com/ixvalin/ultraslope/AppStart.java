package com.ixvalin.ultraslope;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the local server of stubs/ and points the app at it,
 * then launches the app from its launcher as a phone would, prints
 * each screen shown with its visible texts and saves a PNG of it under target/screens/. The
 * system property "taps" lists views (id names or texts) to tap one after another, e.g.
 * -Dtaps=btn_agree.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("local server: " + TestServer.start().host);
        AppDriver app = new AppDriver().launch();
        show(app, 0);
        String taps = System.getProperty("taps", "");
        int step = 1;
        for (String tap : taps.split(",")) {
            if (tap.trim().isEmpty()) continue;
            System.out.println("tap: " + tap.trim());
            app.tap(tap.trim()).idle(3000);
            show(app, step++);
        }
    }

    private static void show(AppDriver app, int step) throws Exception {
        System.out.println("screen " + step + ": " + app.describe());
        if (app.top() != null) {
            File png = app.screenshot(new File("target/screens/screen-" + step + ".png"));
            System.out.println("screenshot: " + png.getPath());
        }
    }
}
