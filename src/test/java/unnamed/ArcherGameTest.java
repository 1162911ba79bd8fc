/*
 * Drives the archer GameCanvas through the emulator after one boot to the menu, keeping the canvas
 * in a static field shared by tests a_ to g_. The fixed name order makes each test start from the
 * state the previous one left. Helpers poll the canvas's public state and read or write private
 * fields such as life by reflection, with eight seconds allowed for each wait.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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

/**
 * The archer game (issue 3) on 001's GameCanvas, reached from the main menu. The tests run in
 * name order on the one canvas the menu creates: its first screen shows only once.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ArcherGameTest {

    /**
     * Values expected in canvas.state; the first screen is checked against canvas.highScoreState
     * instead.
     */
    private static final int PLAY = 0, GAME_OVER = 2, AD = 3, PAUSE = 5;
    /**
     * Set only in test a, so later tests depend on it having run first.
     */
    private static GameCanvas canvas;

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.noAdServer();
        Emulator.start();
        Emulator.toMenu();
    }

    private static int life() {
        return ((Integer) Emulator.get(canvas, "life")).intValue();
    }

    private static void waitFor(Emulator.Condition condition) throws Exception {
        Emulator.waitFor(condition, 8000);
    }

    private static void waitForState(final int state) throws Exception {
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return canvas.state == state;
            }
        });
    }

    /** Chooses Archer in the main menu with the keys, as a user would. */
    private static GameCanvas openArcher() throws Exception {
        Emulator.menu("Archer");
        return (GameCanvas) Emulator.waitForScreen(GameCanvas.class);
    }

    /** From the first screen, pause or game over, the left soft key goes on to play; full life. */
    private static void play() throws Exception {
        // The key is sent only outside play, because during play the same key pauses the game, as
        // test d shows.
        if (canvas.state != PLAY) {
            Emulator.key(-6);
        }
        waitForState(PLAY);
        // Life goes back to 100 after play starts, so damage left over from an earlier test cannot
        // end the next one early.
        Emulator.set(canvas, "life", Integer.valueOf(100));
    }

    @Test
    public void a_theMenuEntryShowsTheOneArcherCanvas() throws Exception {
        // Reopening after the menu is shown again must return the same object, so the menu keeps a
        // single canvas.
        canvas = openArcher();
        EnjoyFishingMidlet.display.setCurrent(EnjoyFishingMidlet.midlet.mainCanvas);
        assertSame(canvas, openArcher());
    }

    @Test
    public void b_theFirstScreenShowsHighScoreAndScrollingHelpThenPlayStarts() throws Exception {
        assertEquals(canvas.highScoreState, canvas.state);
        MenuPanel panel = (MenuPanel) Emulator.get(canvas, "menuPanel");
        assertEquals(AppConstants.shootHelpText, Emulator.get(panel, "message"));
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
        // Sixty numbered lines make the message far longer than the panel, so two presses must
        // scroll its offset above zero and two presses back must return it to exactly zero.
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 60; i++) {
            text.append("help text line ").append(i).append(' ');
        }
        panel.setMessage(text.toString());
        Emulator.key(-2);
        Emulator.key(-2);
        assertTrue(panel.offset > 0);
        Emulator.key(-1);
        Emulator.key(-1);
        assertEquals(0, panel.offset);

        // A tap starts play, then the state is forced back to the first screen to check that the
        // left soft key also starts play.
        Emulator.tap(120, 160);
        waitForState(PLAY);
        canvas.state = canvas.highScoreState;
        Emulator.key(-6);
        waitForState(PLAY);
    }

    @Test
    public void c_keysWalkAndScrollTheOkButtonShootsTheUpButtonAimsLifeDrains() throws Exception {
        play();
        final Player player = canvas.getPlayer();
        assertTrue("the player starts where he can walk back and forth", player.getX() > -80);
        final int score = canvas.score;
        // The key is held until the player reaches x 30 and the score rises; a second hold must
        // then scroll the background, lowering backgroundX.
        canvas.keyPressed(-4);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return player.getX() >= 30 && canvas.score > score;
            }
        });
        canvas.keyReleased(-4);
        final int background = ((Integer) Emulator.get(canvas, "backgroundX")).intValue();
        canvas.keyPressed(-4);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return ((Integer) Emulator.get(canvas, "backgroundX")).intValue() < background;
            }
        });
        canvas.keyReleased(-4);

        // Holding a press at (164, 310) must drive aimAngle below zero; releasing it stops aiming
        // before the shot.
        canvas.pointerPressed(164, 310);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return ((Integer) Emulator.get(player, "aimAngle")).intValue() < 0;
            }
        });
        canvas.pointerReleased(164, 310);

        // Fetched before the tap, so the tap at (120, 310) can be shown to put this same arrow in
        // flight and set firing.
        final Arrow arrow = (Arrow) Emulator.get(canvas, "arrow");
        Emulator.tap(120, 310);
        waitFor(new Emulator.Condition() {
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
        Emulator.key(-6);
        waitForState(PAUSE);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                // Clears any head hit left over from earlier play before the arrow is placed on
                // the head.
                return !canvas.headHit;
            }
        });
        Enemy enemy = canvas.getEnemy();
        int score = canvas.score;
        Sprite arrow = ((Arrow) Emulator.get(canvas, "arrow")).getSprite();
        Sprite head = canvas.getAssets().enemyHeadSprite;
        arrow.setPosition(head.getX(), head.getY());
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return canvas.headHit;
            }
        });
        // Moving the arrow away lets headHit fall; by then the score is up exactly 50, a new Enemy
        // replaces the old one, and the static enemyX lies beyond the canvas width.
        arrow.setPosition(-1000, -1000);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !canvas.headHit;
            }
        });
        assertEquals(score + 50, canvas.score);
        assertNotSame(enemy, canvas.getEnemy());
        assertTrue(Enemy.enemyX > GameCanvas.canvasWidth);
    }

    @Test
    public void e_enemyArrowsCostLifeFruitGivesLifeTouchingTheEnemyEndsTheGameAndSavesTheHighScore() throws Exception {
        play();
        // Waits during play for a fruit past x 30, then pauses so the sprites stay where the test
        // puts them.
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                MovingSprite fruit = (MovingSprite) Emulator.get(canvas, "fruit");
                return fruit != null && fruit.getX() > 30;
            }
        });
        Emulator.key(-6);
        waitForState(PAUSE);
        Sprite man = canvas.getPlayer().getSprite();
        // With life at 50, the enemy arrow must bring it to 45, and the fruit hit must end at 70,
        // which is 20 above the value taken before the enemy arrow.
        Emulator.set(canvas, "life", Integer.valueOf(50));
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.get(canvas, "enemyArrow") != null;
            }
        });
        final int life = life();
        ((EnemyArrow) Emulator.get(canvas, "enemyArrow")).getSprite().setPosition(man.getX(), man.getY());
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return life() == life - 5;
            }
        });

        Sprite arrow = ((Arrow) Emulator.get(canvas, "arrow")).getSprite();
        ((MovingSprite) Emulator.get(canvas, "fruit")).getSprite().setPosition(arrow.getX(), arrow.getY());
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return life() == life + 20 && Emulator.get(canvas, "fruit") == null;
            }
        });

        // The head placed on the player ends the game, and the saved HighScore is polled rather
        // than checked at once.
        canvas.score = 777;
        canvas.getAssets().enemyHeadSprite.setPosition(man.getX(), man.getY());
        waitForState(GAME_OVER);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return "777".equals(RecordStorage.loadValue("HighScore"));
            }
        });
    }

    @Test
    public void f_gameOverAtZeroLifeSavesANewHighScoreAndTryAgainReplays() throws Exception {
        // 4321 beats the 777 saved by test e; after the left soft key the score restarts at 0, and
        // a later 12 leaves 4321 saved.
        play();
        canvas.score = 4321;
        Emulator.set(canvas, "life", Integer.valueOf(1));
        waitForState(GAME_OVER);
        assertEquals("4321", RecordStorage.loadValue("HighScore"));

        Emulator.key(-6);
        waitForState(PLAY);
        assertEquals(0, canvas.score);
        assertTrue(life() > 90);
        canvas.score = 12;
        Emulator.set(canvas, "life", Integer.valueOf(1));
        waitForState(GAME_OVER);
        assertEquals("4321", RecordStorage.loadValue("HighScore"));
    }

    @Test
    public void g_pauseResumesAndBackGoesThroughTheAdStateToTheMenuScreen() throws Exception {
        play();
        Emulator.key(-6);
        waitForState(PAUSE);
        Emulator.key(-6);
        waitForState(PLAY);

        Hook menu = EnjoyFishingMidlet.midlet.mainCanvas;
        // Screen 2 is set so the check after the key proves the game sent the menu back to screen
        // 1 and left the canvas in the AD state.
        Emulator.set(menu, "screen", Integer.valueOf(2));
        Emulator.key(-7);
        assertSame(menu, Emulator.waitForScreen(Hook.class));
        assertEquals(1, ((Integer) Emulator.get(menu, "screen")).intValue());
        assertEquals(AD, canvas.state);

        // Reopening must return the same canvas in play, and a tap near the bottom right corner
        // then brings back the menu.
        assertSame(canvas, openArcher());
        waitForState(PLAY);
        Emulator.tap(235, 315);
        Emulator.waitForScreen(Hook.class);
    }
}
