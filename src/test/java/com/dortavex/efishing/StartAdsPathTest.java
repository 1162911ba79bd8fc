package com.dortavex.efishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import obsatra.AdManager;

import org.junit.Test;

import unnamed.KeyValueStore;
import unnamed.MainCanvas;

/** Job 1: with IOF=No the flag is saved and the start-up ad leads to the key-waiting splash. */
public class StartAdsPathTest {

    @Test
    public void startUpAdThenSkipToTheSplash() throws Exception {
        Emulator.startAdServer();
        // With IOF set to No, the flag is saved at once and both canvases exist before any screen
        // shows.
        Emulator.start("IOF: No");
        assertEquals("Yes", KeyValueStore.get("CheckADD"));
        assertNotNull(EnjoyFishingMidlet.midlet.mainCanvas);
        assertTrue(EnjoyFishingMidlet.midlet.gameCanvas instanceof MainCanvas);

        Emulator.waitForScreen(AdManager.class);
        // The ad loads from the server in the background, and its commands appear once it has
        // loaded, so allow 10 s.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.commands().length() > 0;
            }
        }, 10000);
        assertEquals("Click Skip", Emulator.commands());
        // The ad image from the server is drawn in the middle of the ad canvas (176x176 here).
        assertEquals(0x336699, Emulator.pixel(Emulator.screen(), 88, 88));

        // The click request carries an id that is not fixed, so only the address prefix is
        // checked.
        Emulator.command("Click");
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.requests.size() == 1;
            }
        }, 5000);
        assertTrue(((String) Emulator.requests.elementAt(0)).startsWith("http://ads.vendor.example/click?id="));

        // Skip leaves the ad for the splash, which then waits for a key.
        Emulator.command("Skip");
        SplashCanvas splash = (SplashCanvas) Emulator.waitForScreen(SplashCanvas.class);
        assertTrue(splash.waitForAnyKey);
    }
}
