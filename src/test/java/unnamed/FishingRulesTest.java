/*
 * Boots the emulator once to the fishing game's canvas and then checks one rule of the game per
 * test. One test builds a standalone game to test the cast's geometry, and another drives the live
 * game on the shared canvas. The level grid is tested on its own instance, whose unlocked level is
 * stored persistently, so that value is saved first and put back at the end. The save test swaps
 * the emulator's record store manager for one with no free space and restores it afterwards. The
 * help box test paints into an off-screen image.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortavex.efishing.EnjoyFishingMidlet;
import com.dortavex.efishing.Emulator;
import com.dortavex.efishing.LevelSelectionImages;
import com.dortavex.efishing.MenuPanel;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

/** The rules the fishing game rests on: the cast's direction, the clock, the crab, the grid, the help box. */
public class FishingRulesTest {

    /**
     * The fishing canvas opened in boot, shared by the tests that need the live game.
     */
    private static MainCanvas canvas;

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.noAdServer();
        Emulator.start();
        Emulator.toMenu();
        Emulator.menu("Enjoy Fishing");
        canvas = (MainCanvas) Emulator.waitForScreen(MainCanvas.class);
    }

    /**
     * Polls the canvas state for up to five seconds.
     */
    private static void waitForState(final int state) throws InterruptedException {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return canvas.state == state;
            }
        }, 5000);
    }

    /** A cast goes from the rod towards the touch, in each quadrant below and beside the rod. */
    @Test
    public void theHookFollowsTheTouchOnEitherSide() throws Exception {
        // Shows an empty form while a second, standalone game is built and cast; the live canvas
        // is shown again at the end of the test.
        EnjoyFishingMidlet.display.setCurrent(new javax.microedition.lcdui.Form(""));
        FishingGame game = new FishingGame();
        int rodX = ((Integer) Emulator.get(game, "rodX")).intValue();
        int rodY = ((Integer) Emulator.get(game, "rodY")).intValue();
        // The touches are left-below the rod, right-below it, straight below it, and far left just
        // 5 px under rod level.
        int[][] touches = {{10, 300}, {230, 300}, {rodX, 300}, {10, rodY + 5}};
        for (int i = 0; i < touches.length; i++) {
            FishingGame.hookThrown = false;
            game.castHookAt(touches[i][0], touches[i][1]);
            int dx = FishingGame.hookX - rodX;
            int dy = FishingGame.hookY - rodY;
            // The 1 px slack covers the straight-down touch, where dx should be 0 but rounding may
            // leave it at ±1.
            assertTrue("x side " + i, Integer.signum(dx) == Integer.signum(touches[i][0] - rodX) || Math.abs(dx) <= 1);
            assertTrue("below " + i, dy >= 0);
            // The hook sits on the line from the rod to the touch.
            long cross = (long) dx * (touches[i][1] - rodY) - (long) dy * (touches[i][0] - rodX);
            assertTrue("on the line " + i, Math.abs(cross) <= 2L * Math.abs(touches[i][0] - rodX) + 2L * Math.abs(touches[i][1] - rodY));
        }
        EnjoyFishingMidlet.display.setCurrent(canvas);
        Emulator.waitForScreen(MainCanvas.class);
    }

    /** The clock at zero ends the game through the ad state; a crab on the hook costs one life, once. */
    @Test
    public void theClockAndTheCrabEndTheGame() throws Exception {
        // The crab is set 10 px above and 10 px left of the hook and moving up, so it reaches the
        // hook on its own path.
        canvas.selectLevel(0);
        Emulator.key(-6);
        FishingGame game = canvas.gameWorld;
        Crab crab = new Crab(FishingGame.hookY - 10);
        Emulator.set(crab, "x", Integer.valueOf(FishingGame.hookX - 10));
        Emulator.set(crab, "movingUp", Boolean.TRUE);
        Emulator.set(game, "crab", crab);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return crab.isFinished();
            }
        }, 3000);
        // This gives the game frames after the crab finishes, so a second deduction would show;
        // lives must still be 2.
        Thread.sleep(200);
        assertEquals(2, ((Integer) Emulator.get(game, "lives")).intValue());

        // With one second left, the next clock tick reaches zero, and state 2 is the end screen.
        // Soft key -6 then restarts play with the clock back at 60.
        Emulator.set(game, "timeLeft", Integer.valueOf(1));
        waitForState(2);
        Emulator.key(-6);
        assertEquals(0, canvas.state);
        assertEquals(60, ((Integer) Emulator.get(game, "timeLeft")).intValue());
    }

    /** Only unlocked cells open a level; the keys stay inside the grid. */
    @Test
    public void theGridOpensOnlyUnlockedLevels() throws Exception {
        final Vector chosen = new Vector();
        // This is a 240×320 grid of 9 levels whose listener records each selected index.
        LevelSelectionImages grid = new LevelSelectionImages(240, 320, 9, new DataListener() {
            public void onListReady(Vector list) {
            }

            public void onIndexSelected(int index) {
                chosen.addElement(new Integer(index));
            }
        });
        // Kept so the persistent unlocked level can be restored at the end.
        int unlocked = LevelSelectionImages.loadUnlockedLevel();
        grid.unlockLevel(3);
        assertEquals(3, LevelSelectionImages.loadUnlockedLevel());
        // Twenty right presses stop at the last cell, index 8, which is locked, so fire selects
        // nothing.
        for (int i = 0; i < 20; i++) {
            grid.keyPressed(-4);
        }
        grid.keyPressed(-5);
        assertEquals(0, chosen.size());
        // From index 8 (row 1, column 3 of five), left goes to 7 and up goes to 2. The second up
        // stays in row 0, so fire chooses unlocked index 2.
        grid.keyPressed(-3);
        grid.keyPressed(-1);
        grid.keyPressed(-1);
        grid.keyPressed(-5);
        assertEquals(new Integer(2), chosen.elementAt(0));

        Image image = Image.createImage(240, 320);
        grid.paint(image.getGraphics());
        // Cells are 48 px, and the two rows are centred vertically, so top = (320 − 96) / 2 = 112.
        // The three taps land on index 1 (unlocked), 4 and 5 (both locked), so exactly one more
        // index, 1, is chosen.
        int cell = 240 / 5;
        int top = (320 - 2 * cell) / 2;
        grid.pointerPressed(cell + 5, top + 5);
        grid.pointerPressed(4 * cell + 5, top + 5);
        grid.pointerPressed(5, top + cell + 5);
        assertEquals(2, chosen.size());
        assertEquals(new Integer(1), chosen.elementAt(1));
        grid.unlockLevel(unlocked);
    }

    /** A new key that a full store refuses reports the store's error, in both stores the games save to. */
    @Test
    public void aSaveThatTheFullStoreRefusesReportsItsError() {
        // Every store now reports 0 bytes free. The finally block restores the real manager so
        // later saves work.
        Common emulator = (Common) MIDletBridge.getMicroEmulator();
        RecordStoreManager stores = emulator.getRecordStoreManager();
        emulator.setRecordStoreManager(new MemoryRecordStoreManager() {
            public int getSizeAvailable(RecordStoreImpl store) {
                return 0;
            }
        });
        try {
            // Each save helper returns an error text, and a non-empty result shows the refusal was
            // reported.
            assertTrue(!"".equals(KeyValueStore.set("levelun", "3")));
            assertTrue(!"".equals(RecordStorage.saveValue("HIGHSCORE", "300")));
        } finally {
            emulator.setRecordStoreManager(stores);
        }
    }

    /** The help box wraps its message to its width and scrolls only as far as the text goes. */
    @Test
    public void theHelpBoxWrapsAndScrollsWithinItsText() {
        // At 100×30 the twelve words need several lines, so the box has room to scroll.
        MenuPanel panel = new MenuPanel();
        panel.setSize(100, 30);
        panel.setPosition(0, 0);
        panel.setMessage("one two three four five six seven eight nine ten eleven twelve");
        assertEquals(0, panel.offset);
        panel.scrollUp();
        assertEquals(0, panel.offset);
        int last = -1;
        // Scrolls down until the offset stops changing, with at most 20 steps; last ends as the
        // furthest offset reached.
        for (int i = 0; i < 20 && panel.offset != last; i++) {
            last = panel.offset;
            panel.scrollDown();
        }
        assertTrue(panel.offset > 0);
        // A new mutable MIDP image starts white, so a white pixel at y 60, below the 30 px box,
        // shows nothing was painted there.
        Image image = Image.createImage(100, 100);
        panel.setPosition(0, 0);
        panel.paint(image.getGraphics());
        // Nothing is drawn below the box.
        assertEquals(0xFFFFFF, Emulator.pixel(image, 50, 60));
        panel.scrollUp();
        assertTrue(panel.offset < last);
    }
}
