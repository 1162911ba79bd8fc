/*
 * Exercises the kick game through the main menu using keys and touches, reading and setting
 * KickScene fields by name to fix positions that play would otherwise vary. The emulator boots to
 * the menu once. After each test, if the kick canvas is still shown, it is forced back to its play
 * screen and left with key -7. The kickInto helper launches a kick, pauses, puts the target under
 * the ball and resumes, so one frame decides the hit. Tests expect the menu to reuse one
 * KickCanvas, so the scene's counters carry over between openings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dortavex.efishing.Emulator;
import com.dortavex.efishing.Hook;

/** The kick game (issue 6): reached from the main menu, played on its KickCanvas host. */
public class KickGameTest {

    /**
     * After a pan key or touch is released, and after each readied kick, kickX returns to this
     * value.
     */
    private static final int START_X = 120; // screenWidth / 2 on the 240 px emulator screen

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.noAdServer();
        Emulator.start();
        Emulator.toMenu();
    }

    @After
    public void backToTheMenu() throws Exception {
        // Screen 0 is set first so that -7 is handled as it is during play before the test waits
        // for the menu.
        if (Emulator.current() instanceof KickCanvas) {
            ((KickCanvas) Emulator.current()).currentScreen = 0;
            Emulator.key(-7);
            Emulator.waitForScreen(Hook.class);
        }
    }

    /** Chooses Kick in the main menu with the keys, as a user would. */
    private static KickCanvas openKick() throws Exception {
        Emulator.menu("Kick");
        return (KickCanvas) Emulator.waitForScreen(KickCanvas.class);
    }

    /**
     * Reads through Number so both Integer fields and the Byte field kicksLeft can be read.
     */
    private static int num(Object o, String name) {
        return ((Number) Emulator.get(o, name)).intValue();
    }

    /**
     * Polls a numeric field for up to ten seconds until it equals the value.
     */
    private static void waitUntil(final Object o, final String name, final int value) throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return num(o, name) == value;
            }
        }, 10000);
    }

    /**
     * Launches an uncharged kick with the target out of reach, pauses, puts the target under the
     * ball (its bottom dy px below the ball's foot) and resumes, so the next frame scores.
     */
    private static void kickInto(KickCanvas canvas, KickScene scene, int dy) throws Exception {
        // With the target far off at x 1400, the kick cannot hit anything before the pause.
        Emulator.set(scene, "targetX", Integer.valueOf(1400));
        Emulator.idle();
        canvas.keyPressed(-3);
        canvas.keyReleased(-3);
        assertEquals(1, scene.kickState);
        // Soft key -6 pauses (screen 1), and idle lets that frame finish before positions are
        // read.
        canvas.keyPressed(-6);
        Emulator.idle();
        assertEquals(1, canvas.currentScreen);
        int x = num(scene, "kickX");
        int y = scene.kickY;
        Emulator.set(scene, "targetX", Integer.valueOf(x));
        Emulator.set(scene, "targetY", Integer.valueOf(y + dy));
        // The wait proves the pause holds: the ball must not have moved in 200 ms.
        Thread.sleep(200);
        assertEquals("paused: the kick stands still", x, num(scene, "kickX"));
        assertEquals(y, scene.kickY);
        // The same key resumes play. The wait also ends if the screen changes, because the last
        // kick or goal leaves play for another screen.
        canvas.keyPressed(-6);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return scene.landedFlag == 1 || canvas.currentScreen != 0;
            }
        }, 5000);
        Emulator.idle();
    }

    @Test
    public void menuEntryShowsTheKickGameCreatedOnce() throws Exception {
        // Opening twice must return the same canvas instance.
        KickCanvas canvas = openKick();
        assertEquals(0, canvas.currentScreen);
        Emulator.key(-7);
        Emulator.waitForScreen(Hook.class);
        assertSame(canvas, openKick());
        Emulator.key(-7);
        Emulator.waitForScreen(Hook.class);
    }

    @Test
    public void playByKeysPanAimChargeReleaseHitAndFire() throws Exception {
        final KickCanvas canvas = openKick();
        final KickScene scene = (KickScene) Emulator.get(canvas, "scene");
        // Holding -4 pans the view past START_X + 30, and releasing it lets kickX return to
        // START_X.
        canvas.keyPressed(-4);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return num(scene, "kickX") > START_X + 30;
            }
        }, 5000);
        canvas.keyReleased(-4);
        waitUntil(scene, "kickX", START_X);
        // Holding -1 lowers launchAngle to 120 or below.
        canvas.keyPressed(-1);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return scene.launchAngle <= 120f;
            }
        }, 5000);
        canvas.keyReleased(-1);
        // Holding -3 charges until the animation reaches frame 9, with speed above 25. Releasing
        // launches.
        canvas.keyPressed(-3);
        waitUntil(scene, "frameIndex", 9);
        assertTrue(((Float) Emulator.get(scene, "launchSpeed")).floatValue() > 25f);
        canvas.keyReleased(-3);
        assertEquals("release launches the charged kick", 1, scene.kickState);
        waitUntil(scene, "landedFlag", 1);
        // Fire after landing readies the next kick (kickState 0).
        Emulator.key(-5);
        waitUntil(scene, "kickState", 0);

        int points = num(scene, "totalPoints");
        int goals = num(scene, "goalsLeft");
        int kicks = num(scene, "kicksLeft");
        // A hit 1 px below the foot gives 25 points, uses one goal and uses one kick.
        kickInto(canvas, scene, 1);
        assertEquals(points + 25, num(scene, "totalPoints"));
        assertEquals(goals - 1, num(scene, "goalsLeft"));
        assertEquals(kicks - 1, num(scene, "kicksLeft"));
        Emulator.key(-5);
        waitUntil(scene, "kickState", 0);
        assertEquals(START_X, num(scene, "kickX"));
        // Readying after a hit moves the target to x 240 or beyond.
        assertTrue("a hit moves the target", num(scene, "targetX") >= 240);
        Emulator.key(-7);
        Emulator.waitForScreen(Hook.class);
    }

    @Test
    public void touchZonesPanAimAndKickAndATapReadiesTheNextAfterAMiss() throws Exception {
        final KickCanvas canvas = openKick();
        final KickScene scene = (KickScene) Emulator.get(canvas, "scene");
        // A touch near the right edge pans, touches at x 96 at y 270 and y 200 raise and lower the
        // angle by at least 10, and a tap at x 10 kicks.
        canvas.pointerPressed(230, 240);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return num(scene, "kickX") > START_X + 30;
            }
        }, 5000);
        canvas.pointerReleased(230, 240);
        waitUntil(scene, "kickX", START_X);
        final float angle = scene.launchAngle;
        canvas.pointerPressed(96, 270);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return scene.launchAngle >= angle + 10f;
            }
        }, 5000);
        canvas.pointerReleased(96, 270);
        final float raised = scene.launchAngle;
        canvas.pointerPressed(96, 200);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return scene.launchAngle <= raised - 10f;
            }
        }, 5000);
        canvas.pointerReleased(96, 200);

        // The target is moved out of reach, so this kick misses: one kick is used and the points
        // stay the same.
        Emulator.set(scene, "targetX", Integer.valueOf(1400));
        int kicks = num(scene, "kicksLeft");
        int points = num(scene, "totalPoints");
        Emulator.tap(10, 240);
        waitUntil(scene, "landedFlag", 1);
        assertEquals(kicks - 1, num(scene, "kicksLeft"));
        assertEquals(points, num(scene, "totalPoints"));
        Emulator.tap(120, 100);
        waitUntil(scene, "kickState", 0);
        assertEquals("a miss leaves the target", 1400, num(scene, "targetX"));
        Emulator.key(-7);
        Emulator.waitForScreen(Hook.class);
    }

    @Test
    public void theCentreRingScores100AndGivesTheKickBack() throws Exception {
        KickCanvas canvas = openKick();
        KickScene scene = (KickScene) Emulator.get(canvas, "scene");
        // With 4 goals left, one hit leaves 3, so the level does not end.
        Emulator.set(scene, "goalsLeft", Integer.valueOf(4));
        int points = num(scene, "totalPoints");
        int kicks = num(scene, "kicksLeft");
        // 50 px below the foot only the tall centre line reaches the ball.
        kickInto(canvas, scene, 50);
        // The centre ring gives 100 points, and kicksLeft is unchanged because the kick is given
        // back.
        assertEquals(points + 100, num(scene, "totalPoints"));
        assertEquals(kicks, num(scene, "kicksLeft"));
        assertEquals(3, num(scene, "goalsLeft"));
        Emulator.key(-5);
        Emulator.key(-7);
        Emulator.waitForScreen(Hook.class);
    }

    @Test
    public void gameOverStoresTheScoreLevelCompleteBothPlayAgainAndGoBack() throws Exception {
        KickCanvas canvas = openKick();
        KickScene scene = (KickScene) Emulator.get(canvas, "scene");
        // With one kick left, a hit ends the game, and the final total must be stored under the
        // "HighScore" key.
        Emulator.set(scene, "kicksLeft", Byte.valueOf((byte) 1));
        Emulator.set(scene, "goalsLeft", Integer.valueOf(4));
        kickInto(canvas, scene, 1);
        assertEquals(canvas.gameOverScreen, canvas.currentScreen);
        assertEquals(String.valueOf(num(scene, "totalPoints")), RecordStorage.loadValue("HighScore"));
        // Play again resets kicksLeft to 10 and readies the kick.
        Emulator.key(-6);
        assertEquals(0, canvas.currentScreen);
        assertEquals(10, num(scene, "kicksLeft"));
        assertEquals(0, scene.kickState);
        Emulator.set(scene, "kicksLeft", Byte.valueOf((byte) 1));
        kickInto(canvas, scene, 1);
        Emulator.key(-7);
        Emulator.waitForScreen(Hook.class);

        assertSame(canvas, openKick());
        assertEquals(0, canvas.currentScreen);
        // With one goal left, a hit completes the level and refills goals to 3 or 4. Key -6
        // continues play.
        Emulator.set(scene, "goalsLeft", Integer.valueOf(1));
        kickInto(canvas, scene, 1);
        assertEquals(canvas.levelCompleteScreen, canvas.currentScreen);
        int goals = num(scene, "goalsLeft");
        assertTrue(goals == 3 || goals == 4);
        Emulator.key(-6);
        assertEquals(0, canvas.currentScreen);
        Emulator.set(scene, "goalsLeft", Integer.valueOf(1));
        kickInto(canvas, scene, 1);
        Emulator.key(-7);
        Emulator.waitForScreen(Hook.class);
    }
}
