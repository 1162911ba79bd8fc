package obsatra;

import static org.junit.Assert.assertEquals;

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
        Emulator.waitForScreen(GameScreen.class);
        Emulator.save(Emulator.screen(), "/tmp/i7scratch/moregames.png");
        // The stand-in has no full-screen ad to draw, so the screen stays white to its bottom edge.
        assertEquals(0xFFFFFF, Emulator.pixel(Emulator.screen(), 120, 160));
        assertEquals(0xFFFFFF, Emulator.pixel(Emulator.screen(), 120, 319));
    }
}
