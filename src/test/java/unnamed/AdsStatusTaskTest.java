package unnamed;

import org.junit.Test;

import com.dortavex.efishing.Emulator;
import com.dortavex.efishing.SplashCanvas;

/** The ads status: each banner of the ads flag asks the ad server; its "OFF" takes the banner away. */
public class AdsStatusTaskTest {

    @Test
    public void statusOffTurnsTheMenuBannerOff() throws Exception {
        Emulator.startAdServer("status=ON", "banner=no");
        Emulator.start();
        // The server's flag is Yes, so the menu starts with its banner; no start-up ad leads to the splash.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.current() instanceof SplashCanvas && ((SplashCanvas) Emulator.current()).waitForAnyKey;
            }
        }, 10000);
        Emulator.toMenu();
        Emulator.save(Emulator.screen(), "/tmp/i7scratch/menu.png");
        System.out.println("DBG " + Emulator.serverLog + " " + Integer.toHexString(Emulator.pixel(Emulator.screen(), 3, 3)));
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.serverLog.contains("GET /status") && Emulator.pixel(Emulator.screen(), 3, 3) != 0xCCCCCC;
            }
        }, 5000);
        Emulator.save(Emulator.screen(), "/tmp/i7scratch/menu2.png");
    }
}
