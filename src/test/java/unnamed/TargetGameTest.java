package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import com.dortavex.efishing.Emulator;
import com.dortavex.efishing.EnjoyFishingMidlet;
import com.dortavex.efishing.Hook;

/** The target game (issue 5): FishingScreen on its TargetCanvas host, reached from the main menu. */
public class TargetGameTest {

	/**
	 * One host for the whole class, opened once in boot.
	 */
	private static TargetCanvas canvas;

	@BeforeClass
	public static void boot() throws Exception {
		Emulator.noAdServer();
		Emulator.start();
		Emulator.toMenu();
		canvas = openTarget();
	}

	/** Moves down the main menu to Target and presses fire, as a user would. */
	private static TargetCanvas openTarget() throws Exception {
		Emulator.menu("Target");
		return (TargetCanvas) Emulator.waitForScreen(TargetCanvas.class);
	}

	/** Job 1: the menu's Target entry shows the host, the same one each time; back returns to the menu. */
	@Test
	public void theTargetEntryShowsOneHostCanvas() throws Exception {
		FishingScreen scene = canvas.scene;
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return EnjoyFishingMidlet.callbackOwner == 2;
			}
		});
		Emulator.key(-7);
		Emulator.waitForScreen(Hook.class);
		assertSame(canvas, openTarget());
		assertEquals(0, canvas.screenState);
		assertSame(scene, canvas.scene);
	}

	/** Job 2 by keys: right pans (and the view slides back on release), up/down aim, holding left draws, release shoots. */
	@Test
	public void keysPanAimDrawAndShoot() throws Exception {
		FishingScreen scene = fresh();
		display().keyPressed(-4);
		// Holding right pans hookX to 200 or more. After the release it returns to 120.
		waitFor(scene, "hookX", 200, true);
		display().keyReleased(-4);
		Emulator.idle();
		assertEquals(0, scene.movingRight);
		assertEquals(0, scene.fired); // a release with the bow not drawn shoots nothing
		waitFor(scene, "hookX", 120, false);

		display().keyPressed(-1);
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				// Up lowers launchAngle and down raises it. Between the two, the angle must not
				// drift.
				return canvas.scene.launchAngle <= 120;
			}
		});
		display().keyReleased(-1);
		Emulator.idle();
		float angle = scene.launchAngle;
		Thread.sleep(200);
		assertEquals(angle, scene.launchAngle, 0);
		display().keyPressed(-2);
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return canvas.scene.launchAngle >= 140;
			}
		});
		display().keyReleased(-2);

		display().keyPressed(-3);
		// Holding fire draws to frame 9 with the grip sound playing. The release shoots and stops
		// the sound.
		waitFor(scene, "frameIndex", 9, true);
		assertTrue(scene.gripSound.played);
		display().keyReleased(-3);
		Emulator.idle();
		assertEquals(1, scene.fired);
		assertEquals(0, scene.gripping);
		assertTrue(!scene.gripSound.played);
		assertTrue(((Float) Emulator.get(scene, "launchSpeed")).floatValue() > 26);
		waitFor(scene, "finished", 1, true);
	}

	/** Job 2: a miss costs the arrow and keeps the target; a ring hit adds its points with the popup, and fire then moves the target. */
	@Test
	public void aMissCostsTheArrowAndAHitScoresItsRing() throws Exception {
		FishingScreen scene = fresh();
		// Far out of reach, so the shot misses and uses one of the 10 arrows.
		Emulator.set(scene, "targetX", new Integer(5000));
		shoot(scene);
		assertEquals(9, ((Byte) Emulator.get(scene, "arrowsLeft")).intValue());
		assertEquals(0, ((Integer) Emulator.get(scene, "score")).intValue());
		int arcPoints = scene.arcXs.size();
		Thread.sleep(300);
		assertEquals("a finished shot adds no arc points", arcPoints, scene.arcXs.size());
		// A point on the way down, a few frames after the top of the arc.
		int top = 0;
		// Arc points are kept as strings. y grows downward, so the smallest y marks the top of the
		// arc.
		for (int i = 0; i < scene.arcYs.size(); i++) {
			if (Integer.parseInt((String) scene.arcYs.elementAt(i)) < Integer.parseInt((String) scene.arcYs.elementAt(top))) {
				top = i;
			}
		}
		int x = Integer.parseInt((String) scene.arcXs.elementAt(top + 8));
		int y = Integer.parseInt((String) scene.arcYs.elementAt(top + 8));
		Emulator.key(-5);
		assertEquals(0, scene.fired);
		assertEquals(5000, ((Integer) Emulator.get(scene, "targetX")).intValue());

		Emulator.set(scene, "targetX", new Integer(x));
		// The target sits 30 px below a point the arrow passes on its way down.
		Emulator.set(scene, "targetY", new Integer(y + 30));
		shoot(scene);
		int points = ((Byte) Emulator.get(scene, "lastPoints")).intValue();
		assertTrue(points == 25 || points == 50 || points == 75 || points == 100);
		assertEquals(points, ((Integer) Emulator.get(scene, "score")).intValue());
		assertEquals(1, ((Byte) Emulator.get(scene, "showPoints")).intValue());
		// A 100 hits gives the arrow back.
		assertEquals(points == 100 ? 9 : 8, ((Byte) Emulator.get(scene, "arrowsLeft")).intValue());
		Emulator.key(-5);
		assertEquals(0, scene.fired);
		assertTrue(((Integer) Emulator.get(scene, "targetX")).intValue() != x || ((Integer) Emulator.get(scene, "targetY")).intValue() != y + 30);
	}

	/** Job 2 by the on-screen keys: the right key pans while held, the left key draws and its release shoots, a tap readies the next arrow. */
	@Test
	public void onScreenKeysPanDrawAndShoot() throws Exception {
		FishingScreen scene = fresh();
		Emulator.set(scene, "targetX", new Integer(5000));
		// The two lower screen edges act as keys: (230, 240) pans right and (10, 240) draws.
		display().pointerPressed(230, 240);
		Emulator.idle();
		assertEquals(1, scene.movingRight);
		display().pointerReleased(230, 240);
		Emulator.idle();
		assertEquals(0, scene.movingRight);
		waitFor(scene, "hookX", 120, false);
		display().pointerPressed(10, 240);
		Emulator.idle();
		assertEquals(1, scene.gripping);
		display().pointerReleased(10, 240);
		Emulator.idle();
		assertEquals(1, scene.fired);
		waitFor(scene, "finished", 1, true);
		Emulator.tap(120, 100);
		assertEquals(0, scene.fired);
		assertEquals(9, ((Byte) Emulator.get(scene, "arrowsLeft")).intValue());
	}

	/** Job 3: the last arrow ends the game and saves the score; back goes through the ad state to the menu; pause, resume, try again. */
	@Test
	public void theLastArrowEndsTheGame() throws Exception {
		FishingScreen scene = fresh();
		// A score of 175 on the last arrow has to be saved as the string "175".
		Emulator.set(scene, "score", new Integer(175));
		Emulator.set(scene, "arrowsLeft", new Byte((byte) 1));
		Emulator.set(scene, "targetX", new Integer(5000));
		shoot(scene);
		assertEquals(canvas.gameOverState, canvas.screenState);
		assertEquals("175", RecordStorage.loadValue("HighScore"));

		Emulator.key(-7);
		Emulator.waitForScreen(Hook.class);
		// Once the menu has painted, an ad callback reaching the game goes on to the menu.
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return EnjoyFishingMidlet.callbackOwner == 1;
			}
		});
		// Once the menu has painted, the callback must leave the menu shown.
		canvas.handleCallback(0);
		assertSame(Hook.class, Emulator.current().getClass());
		openTarget();
		assertEquals(0, canvas.screenState);
		assertNotSame(scene, canvas.scene);
		assertEquals(0, ((Integer) Emulator.get(canvas.scene, "score")).intValue());
		assertEquals(10, ((Byte) Emulator.get(canvas.scene, "arrowsLeft")).intValue());

		// Pause in flight: the arrow stands still until resume.
		scene = canvas.scene;
		// Launch, release and pause run in one event, so no other event on the display's queue
		// falls between them.
		EnjoyFishingMidlet.display.callSerially(new Runnable() {
			public void run() {
				canvas.keyPressed(-3);
				canvas.keyReleased(-3);
				canvas.keyPressed(-6);
			}
		});
		Emulator.idle();
		assertEquals(1, canvas.screenState);
		final int hookY = scene.hookY;
		Thread.sleep(300);
		assertEquals(hookY, scene.hookY);
		Emulator.key(-6);
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return canvas.scene.hookY != hookY;
			}
		});

		// Forces game over so that -6 means try again, which builds a new scene.
		canvas.screenState = canvas.gameOverState;
		Emulator.key(-6); // try again
		assertEquals(0, canvas.screenState);
		assertNotSame(scene, canvas.scene);
	}

	/** A fresh game shown on the host, as try again leaves it. */
	private static FishingScreen fresh() throws Exception {
		if (!(Emulator.current() instanceof TargetCanvas)) {
			openTarget();
		}
		// Try again from a forced game over gives each test a new scene.
		canvas.screenState = canvas.gameOverState;
		Emulator.key(-6);
		return canvas.scene;
	}

	/** Fires an undrawn arrow (press and release in one event) and waits until the shot is over. */
	private static void shoot(final FishingScreen scene) throws Exception {
		EnjoyFishingMidlet.display.callSerially(new Runnable() {
			public void run() {
				canvas.keyPressed(-3);
				canvas.keyReleased(-3);
			}
		});
		Emulator.idle();
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				// A last arrow leaves the play state, so a change of state also ends the wait.
				return scene.finished == 1 || canvas.screenState != 0;
			}
		});
		Emulator.idle(); // the paint that finished the shot runs to its end
	}

	private static DisplayAccess display() {
		// Sends key and pointer events through the emulator's display rather than straight to the
		// canvas.
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	private static void waitFor(Emulator.Condition condition) throws Exception {
		Emulator.waitFor(condition, 10000);
	}

	/** Waits until a number field reaches (atLeast) or differs from / returns to (!atLeast: equals) a value. */
	private static void waitFor(final Object owner, final String name, final int value, final boolean atLeast) throws Exception {
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				int v = ((Number) Emulator.get(owner, name)).intValue();
				return atLeast ? v >= value : v == value;
			}
		});
	}
}
