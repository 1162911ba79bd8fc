package unnamed;

import org.junit.Test;

import com.dortavex.efishing.Emulator;
import com.dortavex.efishing.SplashCanvas;

/** The ads status: each banner of the ads flag asks the ad server; its "OFF" takes the banner away. */
public class AdsStatusTaskTest {

    @Test
    public void statusOffTurnsTheMenuBannerOff() throws Exception {
        // The status answer is OFF, and there is no banner image.
        Emulator.startAdServer("status=OFF", "banner=no");
        Emulator.start();
        // The server's flag is Yes, so the menu's banner starts on; without a start-up ad the splash follows.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // The menu is opened only once the splash waits for a key, which is where start-up
                // ends without an ad.
                return Emulator.current() instanceof SplashCanvas && ((SplashCanvas) Emulator.current()).waitForAnyKey;
            }
        }, 10000);
        Emulator.toMenu();
        // The banner strip (0xCCCCCC) at the top of the menu is gone once the status is answered.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // Both must hold at once: the status was asked for, and the banner strip is no
                // longer painted.
                return Emulator.serverLog.contains("GET /status") && Emulator.pixel(Emulator.screen(), 3, 3) != 0xCCCCCC;
            }
        }, 5000);
    }
}
