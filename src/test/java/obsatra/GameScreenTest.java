package obsatra;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.dortavex.efishing.Emulator;

/** More Games: the main menu shows the SDK's full-screen GameScreen. */
public class GameScreenTest {

    @Test
    public void moreGamesShowsTheFullScreenGameScreen() throws Exception {
        Emulator.startAdServer("enabled=No");
        Emulator.start();
        Emulator.toMenu();
        Emulator.menu("More Games");
        GameScreen screen = (GameScreen) Emulator.waitForScreen(GameScreen.class);
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        // Filled black first, so any white pixel afterwards can only come from the screen's own
        // paint.
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        screen.paint(g);
        // The stand-in has no full-screen ad to draw: the screen's own white fill covers it all.
        assertEquals(0xFFFFFF, Emulator.pixel(image, 120, 160));
        // The bottom-right corner shows that the fill covers the whole 240x320 image, not just the
        // centre.
        assertEquals(0xFFFFFF, Emulator.pixel(image, 239, 319));
    }
}
