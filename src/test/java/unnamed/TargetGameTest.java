package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import com.dortavex.efishing.Emulator;
import com.dortavex.efishing.EnjoyFishingMidlet;
import com.dortavex.efishing.Hook;

/** The target game (issue 5): FishingScreen on its TargetCanvas host, reached from the main menu. */
public class TargetGameTest {

	private static TargetCanvas canvas;

	@BeforeClass
	public static void boot() throws Exception {
		Emulator.noAdServer();
		Emulator.start();
		for (int i = 0; i < 100 && !(Emulator.current() instanceof Hook); i++) {
			Emulator.key(-5);
			flush();
			Thread.sleep(100);
		}
		canvas = openTarget();
	}

	/** Moves down the main menu to Target and presses fire, as a user would. */
	private static TargetCanvas openTarget() throws Exception {
		Hook hook = (Hook) Emulator.waitForScreen(Hook.class);
		String[] items = (String[]) get(hook, "items");
		while (!items[((Integer) get(hook, "selected")).intValue()].equals("Target")) {
			Emulator.key(-2);
			flush();
		}
		Emulator.key(-5);
		return (TargetCanvas) Emulator.waitForScreen(TargetCanvas.class);
	}

	/** Job 1: the menu's Target entry shows the host, the same one each time; back returns to the menu. */
	@Test
	public void theTargetEntryShowsOneHostCanvas() throws Exception {
		FishingScreen scene = canvas.scene;
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return EnjoyFishingMidlet.callBackJuggar == 2;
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
		waitFor(scene, "hookX", 200, true);
		display().keyReleased(-4);
		flush();
		assertEquals(0, scene.movingRight);
		assertEquals(0, scene.fired); // a release with the bow not drawn shoots nothing
		waitFor(scene, "hookX", 120, false);

		display().keyPressed(-1);
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return canvas.scene.launchAngle <= 120;
			}
		});
		display().keyReleased(-1);
		flush();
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
		waitFor(scene, "frameIndex", 9, true);
		assertTrue(scene.gripSound.played);
		display().keyReleased(-3);
		flush();
		assertEquals(1, scene.fired);
		assertEquals(0, scene.gripping);
		assertTrue(!scene.gripSound.played);
		assertTrue(((Float) get(scene, "launchSpeed")).floatValue() > 26);
		waitFor(scene, "finished", 1, true);
	}

	/** Job 2: a miss costs the arrow and keeps the target; a ring hit adds its points with the popup, and fire then moves the target. */
	@Test
	public void aMissCostsTheArrowAndAHitScoresItsRing() throws Exception {
		FishingScreen scene = fresh();
		set(scene, "targetX", new Integer(5000));
		shoot(scene);
		assertEquals(9, ((Byte) get(scene, "arrowsLeft")).intValue());
		assertEquals(0, ((Integer) get(scene, "score")).intValue());
		// A point on the way down, a few frames after the top of the arc.
		int top = 0;
		for (int i = 0; i < scene.arcYs.size(); i++) {
			if (Integer.parseInt((String) scene.arcYs.elementAt(i)) < Integer.parseInt((String) scene.arcYs.elementAt(top))) {
				top = i;
			}
		}
		int x = Integer.parseInt((String) scene.arcXs.elementAt(top + 8));
		int y = Integer.parseInt((String) scene.arcYs.elementAt(top + 8));
		Emulator.key(-5);
		flush();
		assertEquals(0, scene.fired);
		assertEquals(5000, ((Integer) get(scene, "targetX")).intValue());

		set(scene, "targetX", new Integer(x));
		set(scene, "targetY", new Integer(y + 30));
		shoot(scene);
		int points = ((Byte) get(scene, "lastPoints")).intValue();
		assertTrue(points == 25 || points == 50 || points == 75 || points == 100);
		assertEquals(points, ((Integer) get(scene, "score")).intValue());
		assertEquals(1, ((Byte) get(scene, "showPoints")).intValue());
		assertEquals(points == 100 ? 9 : 8, ((Byte) get(scene, "arrowsLeft")).intValue());
		Emulator.key(-5);
		flush();
		assertEquals(0, scene.fired);
		assertTrue(((Integer) get(scene, "targetX")).intValue() != x || ((Integer) get(scene, "targetY")).intValue() != y + 30);
	}

	/** Job 2 by the on-screen keys: the right key pans while held, the left key draws and its release shoots, a tap readies the next arrow. */
	@Test
	public void onScreenKeysPanDrawAndShoot() throws Exception {
		FishingScreen scene = fresh();
		set(scene, "targetX", new Integer(5000));
		display().pointerPressed(230, 240);
		flush();
		assertEquals(1, scene.movingRight);
		display().pointerReleased(230, 240);
		flush();
		assertEquals(0, scene.movingRight);
		waitFor(scene, "hookX", 120, false);
		display().pointerPressed(10, 240);
		flush();
		assertEquals(1, scene.gripping);
		display().pointerReleased(10, 240);
		flush();
		assertEquals(1, scene.fired);
		waitFor(scene, "finished", 1, true);
		Emulator.tap(120, 100);
		flush();
		assertEquals(0, scene.fired);
		assertEquals(9, ((Byte) get(scene, "arrowsLeft")).intValue());
	}

	/** Job 3: the last arrow ends the game and saves the score; back goes through the ad state to the menu; pause, resume, try again. */
	@Test
	public void theLastArrowEndsTheGame() throws Exception {
		FishingScreen scene = fresh();
		set(scene, "score", new Integer(175));
		set(scene, "arrowsLeft", new Byte((byte) 1));
		set(scene, "targetX", new Integer(5000));
		shoot(scene);
		assertEquals(canvas.gameOverState, canvas.screenState);
		assertEquals("175", RecordStorage.loadValue("HighScore"));

		Emulator.key(-7);
		Emulator.waitForScreen(Hook.class);
		// Once the menu has painted, an ad callback reaching the game goes on to the menu.
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return EnjoyFishingMidlet.callBackJuggar == 1;
			}
		});
		canvas.handleCallback(0);
		assertSame(Hook.class, Emulator.current().getClass());
		openTarget();
		assertEquals(0, canvas.screenState);
		assertNotSame(scene, canvas.scene);
		assertEquals(0, ((Integer) get(canvas.scene, "score")).intValue());
		assertEquals(10, ((Byte) get(canvas.scene, "arrowsLeft")).intValue());

		// Pause in flight: the arrow stands still until resume.
		scene = canvas.scene;
		EnjoyFishingMidlet.display.callSerially(new Runnable() {
			public void run() {
				canvas.keyPressed(-3);
				canvas.keyReleased(-3);
				canvas.keyPressed(-6);
			}
		});
		flush();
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

		canvas.screenState = canvas.gameOverState;
		Emulator.key(-6); // try again
		flush();
		assertEquals(0, canvas.screenState);
		assertNotSame(scene, canvas.scene);
	}

	/** A fresh game shown on the host, as try again leaves it. */
	private static FishingScreen fresh() throws Exception {
		if (!(Emulator.current() instanceof TargetCanvas)) {
			openTarget();
		}
		canvas.screenState = canvas.gameOverState;
		Emulator.key(-6);
		flush();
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
		flush();
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return scene.finished == 1 || canvas.screenState != 0;
			}
		});
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Waits until the emulator's event thread has handled what is queued. */
	private static void flush() throws Exception {
		final boolean[] done = {false};
		EnjoyFishingMidlet.display.callSerially(new Runnable() {
			public void run() {
				done[0] = true;
			}
		});
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return done[0];
			}
		});
	}

	private static void waitFor(Emulator.Condition condition) throws Exception {
		Emulator.waitFor(condition, 10000);
	}

	/** Waits until a number field reaches (atLeast) or differs from / returns to (!atLeast: equals) a value. */
	private static void waitFor(final Object owner, final String name, final int value, final boolean atLeast) throws Exception {
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				int v = ((Number) get(owner, name)).intValue();
				return atLeast ? v >= value : v == value;
			}
		});
	}

	private static Object get(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Object owner, String name, Object value) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}
}
