package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dortavex.efishing.EnjoyFishingMidlet;
import com.dortavex.efishing.Emulator;
import com.dortavex.efishing.Hook;
import com.dortavex.efishing.LevelSelectionImages;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 5: the fishing game from the main menu, through its level grid, play, level up and back. */
public class FishingGameTest {

    private static MainCanvas canvas;
    private static FishingGame game;

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.noAdServer();
        Emulator.start();
        Emulator.toMenu();
        Emulator.menu("Enjoy Fishing");
        canvas = (MainCanvas) Emulator.waitForScreen(MainCanvas.class);
        game = canvas.gameWorld;
    }

    private static int score() {
        return ((Integer) Emulator.get(game, "score")).intValue();
    }

    private static int lives() {
        return ((Integer) Emulator.get(game, "lives")).intValue();
    }

    /** Puts a fish of this type on the hook, which catches it on the next frame. */
    private static void fishOnHook(int type) throws Exception {
        // Placed 12 pixels above the hook and centred on it, so the next frame's catch check finds
        // it.
        Fish fish = new Fish(type, FishingGame.hookY - 12, 0);
        fish.x = FishingGame.hookX - fish.width / 2;
        ((Fish[]) Emulator.get(game, "fishes"))[0] = fish;
    }

    private static void waitForState(final int state) throws InterruptedException {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return canvas.state == state;
            }
        }, 5000);
    }

    @Test
    public void playALevelFromTheGridToLevelUpAndBackToTheMenu() throws Exception {
        // States used here: 6 on opening, 4 before play, 0 play, 5 pause, 1 level up, 2 game over.
        assertEquals(6, canvas.state);
        // On a screen other than the design size the boat is drawn as large as the rules take it.
        assertEquals(((Image) Emulator.get(game, "boatImage")).getHeight(), ((Sprite) Emulator.get(game, "boatSprite")).getHeight());
        // The level opened is the highest one unlocked.
        assertEquals(LevelSelectionImages.loadUnlockedLevel(), FishingGame.level);
        Emulator.key(-5);
        assertEquals(4, canvas.state);
        // A tap on OK starts play; its own release does not cast.
        Emulator.tap(5, 315);
        assertEquals(0, canvas.state);
        assertTrue(!FishingGame.hookThrown);
        final int time = ((Integer) Emulator.get(game, "timeLeft")).intValue();

        // Cast by keys towards the aim marker and catch a fish of type 1: +20.
        Emulator.key(-5);
        assertTrue(FishingGame.hookThrown);
        fishOnHook(1);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return score() == 20;
            }
        }, 3000);

        // The shark costs 30 points and a life; the time runs down meanwhile.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !FishingGame.hookThrown;
            }
        }, 5000);
        // A touch cast is press, drag and release, and it works only once the previous cast has
        // come back, hence the wait above.
        canvas.pointerPressed(120, 200);
        canvas.pointerDragged(120, 250);
        canvas.pointerReleased(120, 250);
        assertTrue(FishingGame.hookThrown);
        // Type 4 is the shark: 20 - 30 = -10 points, and lives go from 3 to 2.
        fishOnHook(4);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return lives() == 2;
            }
        }, 3000);
        assertEquals(-10, score());
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return ((Integer) Emulator.get(game, "timeLeft")).intValue() < time;
            }
        }, 5000);

        // Pause and resume.
        Emulator.key(-6);
        assertEquals(5, canvas.state);
        Emulator.key(-6);
        assertEquals(0, canvas.state);

        // 200 points at level 1 go through the ad state to level up, saving the high score.
        Emulator.set(game, "score", new Integer(190));
        // Cleared by hand, so fire casts at once instead of waiting for the hook to return.
        FishingGame.hookThrown = false;
        Emulator.key(-5);
        fishOnHook(0);
        waitForState(1);
        assertTrue(Integer.parseInt(RecordStorage.loadValue("HIGHSCORE")) >= 200);
        // From level up, -6 moves to level 2 and saves it as unlocked.
        Emulator.key(-6);
        assertEquals(2, FishingGame.level);
        assertEquals(2, LevelSelectionImages.loadUnlockedLevel());
        assertEquals(4, canvas.state);

        // The last life lost goes to game over; try again restarts with three lives.
        Emulator.key(-6);
        // With one life left, the shark ends the game.
        Emulator.set(game, "lives", new Integer(1));
        FishingGame.hookThrown = false;
        Emulator.key(-5);
        fishOnHook(4);
        waitForState(2);
        Emulator.key(-6);
        assertEquals(0, canvas.state);
        assertEquals(3, lives());

        // Back from play goes through the ad state to the main menu.
        Emulator.key(-7);
        assertSame(EnjoyFishingMidlet.midlet.mainCanvas, Emulator.waitForScreen(Hook.class));
    }
}
