/*
 * Starts the emulator with a stub ad server and opens More Apps from the main menu. It checks that
 * the banner is drawn and that a tap, or RIGHT followed by FIRE, sends one click request and
 * returns to the menu, while FIRE alone returns without one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dortavex.efishing.Emulator;
import com.dortavex.efishing.Hook;

/** More Apps: the main menu loads the ad server's banner into LinkCanvas and shows it. */
public class LinkCanvasTest {

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.startAdServer("enabled=No");
        Emulator.start();
        Emulator.toMenu();
    }

    @Test
    public void moreAppsShowsTheBannerAndATapOpensItsLink() throws Exception {
        // Requests are counted first so that only requests made by this test are compared.
        int opened = Emulator.requests.size();
        Emulator.menu("More Apps");
        LinkCanvas canvas = (LinkCanvas) Emulator.waitForScreen(LinkCanvas.class);
        int x = canvas.getWidth() / 2, y = canvas.getHeight() / 2;
        // The centre pixel must carry the banner's colour.
        assertEquals(0x336699, Emulator.pixel(Emulator.screen(), x, y));
        Emulator.tap(x, y);
        waitForRequests(opened + 1);
        assertTrue(((String) Emulator.requests.lastElement()).startsWith("http://ads.vendor.example/click?id="));
        Emulator.waitForScreen(Hook.class);
    }

    /** FIRE goes back to the menu unless RIGHT has chosen the banner; then it opens the link. */
    @Test
    public void fireDismissesUnlessRightChoseTheBanner() throws Exception {
        int opened = Emulator.requests.size();
        Emulator.menu("More Apps");
        Emulator.waitForScreen(LinkCanvas.class);
        Emulator.key(-5);
        Emulator.waitForScreen(Hook.class);
        // Plain FIRE returned to the menu without sending a request.
        assertEquals(opened, Emulator.requests.size());

        Emulator.menu("More Apps");
        Emulator.waitForScreen(LinkCanvas.class);
        Emulator.key(-4);
        Emulator.key(-5);
        waitForRequests(opened + 1);
        Emulator.waitForScreen(Hook.class);
    }

    /**
     * Polls for up to five seconds until exactly count requests are recorded.
     */
    private static void waitForRequests(final int count) throws InterruptedException {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.requests.size() == count;
            }
        }, 5000);
    }
}
