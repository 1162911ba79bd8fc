package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.dortavex.efishing.AppConstants;
import com.dortavex.efishing.Emulator;
import com.dortavex.efishing.EnjoyFishingMidlet;
import com.dortavex.efishing.Hook;
import com.dortavex.efishing.MenuPanel;
import com.dortavex.efishing.SplashCanvas;

/**
 * The archer game (issue 3) on 001's GameCanvas, reached from the main menu. The tests run in
 * name order on the one canvas the menu creates: its first screen shows only once.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ArcherGameTest {

    private static final int PLAY = 0, GAME_OVER = 2, AD = 3, PAUSE = 5;
    private static GameCanvas canvas;

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.noAdServer();
        Emulator.start();
        Emulator.waitForScreen(SplashCanvas.class);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                if (Emulator.current() instanceof SplashCanvas) {
                    Emulator.key(-5);
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                    }
                }
                return Emulator.current() instanceof Hook;
            }
        }, 15000);
    }

    private static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void set(Object o, String name, int value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.setInt(o, value);
    }

    private static int life() throws Exception {
        return ((Integer) get(canvas, "life")).intValue();
    }

    private static void key(int code) throws Exception {
        Emulator.key(code);
        final boolean[] done = {false};
        EnjoyFishingMidlet.display.callSerially(new Runnable() {
            public void run() {
                done[0] = true;
            }
        });
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return done[0];
            }
        }, 5000);
    }

    private interface Check {
        boolean holds() throws Exception;
    }

    private static void waitFor(final Check check) throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    return check.holds();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, 8000);
    }

    private static void waitForState(final int state) throws Exception {
        waitFor(new Check() {
            public boolean holds() {
                return canvas.state == state;
            }
        });
    }

    /** Chooses Archer in the main menu with the keys, as a user would. */
    private static GameCanvas openArcher() throws Exception {
        Hook hook = (Hook) Emulator.waitForScreen(Hook.class);
        String[] items = (String[]) get(hook, "items");
        int i = ((Integer) get(hook, "selected")).intValue();
        while (!items[i].equals("Archer")) {
            key(-2);
            i = (i + 1) % items.length;
        }
        key(-5);
        return (GameCanvas) Emulator.waitForScreen(GameCanvas.class);
    }

    /** From the first screen, pause or game over, the left soft key goes on to play; full life. */
    private static void play() throws Exception {
        if (canvas.state != PLAY) {
            key(-6);
        }
        waitForState(PLAY);
        set(canvas, "life", 100);
    }

    @Test
    public void a_theMenuEntryShowsTheOneArcherCanvas() throws Exception {
        canvas = openArcher();
        EnjoyFishingMidlet.display.setCurrent(EnjoyFishingMidlet.midlet.mainCanvas);
        assertSame(canvas, openArcher());
    }

    @Test
    public void b_theFirstScreenShowsHighScoreAndScrollingHelpThenPlayStarts() throws Exception {
        assertEquals(canvas.highScoreState, canvas.state);
        MenuPanel panel = (MenuPanel) get(canvas, "menuPanel");
        assertEquals(AppConstants.shootHelpText, get(panel, "message"));
        Image screen = Emulator.screen();
        assertEquals(0x808080, Emulator.pixel(screen, 230, 200));
        assertEquals(0xFFFFFF, Emulator.pixel(screen, 100, 200));
        boolean blue = false;
        for (int x = 60; x < 180; x++) {
            for (int y = 7; y < 22; y++) {
                blue |= Emulator.pixel(screen, x, y) == 0x0000FF;
            }
        }
        assertTrue("the high score line shows above the help panel", blue);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 60; i++) {
            text.append("help text line ").append(i).append(' ');
        }
        panel.setMessage(text.toString());
        key(-2);
        key(-2);
        assertTrue(panel.offset > 0);
        key(-1);
        key(-1);
        assertEquals(0, panel.offset);

        Emulator.tap(120, 160);
        waitForState(PLAY);
        canvas.state = canvas.highScoreState;
        key(-6);
        waitForState(PLAY);
    }

    @Test
    public void c_keysWalkAndScrollTheOkButtonShootsTheUpButtonAimsLifeDrains() throws Exception {
        play();
        final Player player = canvas.getPlayer();
        assertTrue("the player starts where he can walk back and forth", player.getX() > -80);
        final int score = canvas.score;
        canvas.keyPressed(-4);
        waitFor(new Check() {
            public boolean holds() {
                return player.getX() >= 30 && canvas.score > score;
            }
        });
        canvas.keyReleased(-4);
        final int background = ((Integer) get(canvas, "backgroundX")).intValue();
        canvas.keyPressed(-4);
        waitFor(new Check() {
            public boolean holds() throws Exception {
                return ((Integer) get(canvas, "backgroundX")).intValue() < background;
            }
        });
        canvas.keyReleased(-4);

        canvas.pointerPressed(164, 310);
        waitFor(new Check() {
            public boolean holds() throws Exception {
                return ((Integer) get(player, "aimAngle")).intValue() < 0;
            }
        });
        canvas.pointerReleased(164, 310);

        final Arrow arrow = (Arrow) get(canvas, "hook");
        Emulator.tap(120, 310);
        waitFor(new Check() {
            public boolean holds() {
                return arrow.isInFlight();
            }
        });
        assertTrue(canvas.firing);
        assertTrue(life() < 100);
    }

    /** The game's own tick finds each hit; paused, nothing moves the sprites put in place. */
    @Test
    public void d_anArrowInTheHeadScoresAndTheEnemyComesBackAfterItsDelay() throws Exception {
        play();
        key(-6);
        waitForState(PAUSE);
        waitFor(new Check() {
            public boolean holds() {
                return !canvas.headHit;
            }
        });
        Enemy enemy = canvas.getEnemy();
        int score = canvas.score;
        Sprite arrow = ((Arrow) get(canvas, "hook")).getSprite();
        Sprite head = canvas.getAssets().enemyHeadSprite;
        arrow.setPosition(head.getX(), head.getY());
        waitFor(new Check() {
            public boolean holds() {
                return canvas.headHit;
            }
        });
        arrow.setPosition(-1000, -1000);
        waitFor(new Check() {
            public boolean holds() {
                return !canvas.headHit;
            }
        });
        assertEquals(score + 50, canvas.score);
        assertNotSame(enemy, canvas.getEnemy());
        assertTrue(Enemy.enemyX > GameCanvas.canvasWidth);
    }

    @Test
    public void e_enemyArrowsCostLifeFruitGivesLifeTouchingTheEnemyEndsTheGame() throws Exception {
        play();
        waitFor(new Check() {
            public boolean holds() throws Exception {
                MovingSprite fruit = (MovingSprite) get(canvas, "fruit");
                return fruit != null && fruit.getX() > 30;
            }
        });
        key(-6);
        waitForState(PAUSE);
        Sprite man = canvas.getPlayer().getSprite();
        set(canvas, "life", 50);
        waitFor(new Check() {
            public boolean holds() throws Exception {
                return get(canvas, "enemyArrow") != null;
            }
        });
        final int life = life();
        ((EnemyArrow) get(canvas, "enemyArrow")).getSprite().setPosition(man.getX(), man.getY());
        waitFor(new Check() {
            public boolean holds() throws Exception {
                return life() == life - 5;
            }
        });

        Sprite arrow = ((Arrow) get(canvas, "hook")).getSprite();
        ((MovingSprite) get(canvas, "fruit")).getSprite().setPosition(arrow.getX(), arrow.getY());
        waitFor(new Check() {
            public boolean holds() throws Exception {
                return life() == life + 20 && get(canvas, "fruit") == null;
            }
        });

        canvas.getAssets().enemyHeadSprite.setPosition(man.getX(), man.getY());
        waitForState(GAME_OVER);
    }

    @Test
    public void f_gameOverAtZeroLifeSavesANewHighScoreAndTryAgainReplays() throws Exception {
        play();
        canvas.score = 4321;
        set(canvas, "life", 1);
        waitForState(GAME_OVER);
        assertEquals("4321", RecordStorage.loadValue("HighScore"));

        key(-6);
        waitForState(PLAY);
        assertEquals(0, canvas.score);
        assertTrue(life() > 90);
        canvas.score = 12;
        set(canvas, "life", 1);
        waitForState(GAME_OVER);
        assertEquals("4321", RecordStorage.loadValue("HighScore"));
    }

    @Test
    public void g_pauseResumesAndBackGoesThroughTheAdStateToTheMenuScreen() throws Exception {
        play();
        key(-6);
        waitForState(PAUSE);
        key(-6);
        waitForState(PLAY);

        Hook menu = EnjoyFishingMidlet.midlet.mainCanvas;
        set(menu, "screen", 2);
        key(-7);
        assertSame(menu, Emulator.waitForScreen(Hook.class));
        assertEquals(1, ((Integer) get(menu, "screen")).intValue());
        assertEquals(AD, canvas.state);

        assertSame(canvas, openArcher());
        waitForState(PLAY);
        Emulator.tap(235, 315);
        Emulator.waitForScreen(Hook.class);
    }
}
