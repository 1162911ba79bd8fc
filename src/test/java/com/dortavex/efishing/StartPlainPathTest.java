package com.dortavex.efishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.KeyValueStore;

/**
 * Job 2: without the flag the splash shows at once; the server's "Yes" saves the flag and takes the
 * ads path, which with no ad to show goes straight on to the key-waiting splash.
 */
public class StartPlainPathTest {

    @Test
    public void serverYesSavesTheFlagAndTakesTheAdsPath() throws Exception {
        // The server answers the flag with Yes and has no banner image to give.
        Emulator.startAdServer("enabled=Yes", "banner=no");
        Emulator.start();
        assertEquals("Yes", KeyValueStore.get("CheckADD"));
        assertEquals("Yes", EnjoyFishingMidlet.adsFlag);
        // The flag is asked for by POST, and the banner fetch follows in the background, so it is
        // waited for.
        assertTrue(Emulator.serverLog.contains("POST /vAppAdsController"));
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.serverLog.contains("GET /banner");
            }
        }, 10000);
        // With no ad to show, the ads path ends on the same key-waiting splash as the plain path.
        SplashCanvas splash = (SplashCanvas) Emulator.waitForScreen(SplashCanvas.class);
        assertTrue(splash.waitForAnyKey);
    }
}
