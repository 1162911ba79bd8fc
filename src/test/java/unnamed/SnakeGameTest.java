package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.dortavex.efishing.Emulator;
import com.dortavex.efishing.Hook;
import com.dortavex.efishing.LevelSelectionImages;

/**
 * The snake game (issue 4) on its FishingCanvas, reached from the main menu. The tests run in name
 * order on one canvas: the level grid shows only when the canvas first opens.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SnakeGameTest {

    /**
     * One canvas serves all tests, which run in name order. Each test starts from the state the
     * one before it left.
     */
    private static FishingCanvas canvas;

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.noAdServer();
        Emulator.start();
        // Taps on every check until the main menu shows, for up to 15 s.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                if (!(Emulator.current() instanceof Hook)) {
                    Emulator.tap(100, 100); // a tap also turns on the touch pad
                }
                return Emulator.current() instanceof Hook;
            }
        }, 15000);
    }

    /**
     * Casts to Integer, so this reads int fields only.
     */
    private static int intOf(Object o, String name) {
        return ((Integer) Emulator.get(o, name)).intValue();
    }

    private static SnakeGame snake() {
        return (SnakeGame) Emulator.get(canvas, "snake");
    }

    private static char direction() {
        return ((Character) Emulator.get(snake(), "direction")).charValue();
    }

    private static void waitForState(final int state) throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return canvas.currentState == state;
            }
        }, 5000);
    }

    /** Chooses Snake in the main menu with the keys, as a user would. */
    private static FishingCanvas openSnake() throws Exception {
        Emulator.menu("Snake");
        return (FishingCanvas) Emulator.waitForScreen(FishingCanvas.class);
    }

    /**
     * Takes the random dangers out of play: the fish is put off screen (and not renewed for five
     * seconds), the barriers too, and the snake's own hidden food out of reach.
     */
    private static void calm() throws Exception {
        Emulator.set(canvas, "tickCount", Integer.valueOf(0));
        // Kind 0 off the left edge, inside a 240 x 320 area.
        Emulator.set(canvas, "fish", new MovingFish(-1000, 100, 0, 240, 320));
        Emulator.set(snake(), "foodX", Integer.valueOf(-1));
        Emulator.set(canvas, "bonus", new AnimatedSprite(-500, -500, 0));
        Barrier[] top = (Barrier[]) Emulator.get(canvas, "topBarriers");
        Barrier[] bottom = (Barrier[]) Emulator.get(canvas, "bottomBarriers");
        for (int i = 0; i < 2; i++) {
            top[i] = new Barrier(-500, -500, 0);
            bottom[i] = new Barrier(-500, -500, 1);
            // Only draw places a barrier, and at levels below 3 nothing draws them.
            top[i].getSprite().setPosition(-500, -500);
            bottom[i].getSprite().setPosition(-500, -500);
        }
    }

    /** Keeps the bonus off its first frame, where the emulator's pixel test would throw. */
    private static AnimatedSprite laterFrames(AnimatedSprite bonus) {
        bonus.getSprite().setFrameSequence(new int[] {1, 1});
        return bonus;
    }

    /** Keeps the fish off its first frame, where the emulator's pixel test would throw. */
    private static MovingFish laterFrames(MovingFish fish) {
        fish.getSprite().setFrameSequence(new int[] {1, 2});
        return fish;
    }

    /** The top-left pixel of the cell four steps ahead of the snake's head. */
    private static int[] ahead() throws Exception {
        // Columns wrap over 24 and rows over 32, in cells of 10 px. Adding 24 before % keeps
        // negative columns in range. Column 1 heading left gives -3, then 21, which is x 210.
        // Column 22 heading right gives 26, then 2, which is x 20.
        int[] xs = (int[]) Emulator.get(snake(), "xCoords");
        int[] ys = (int[]) Emulator.get(snake(), "yCoords");
        char d = direction();
        int c = xs[0] + (d == 'l' ? -4 : d == 'r' ? 4 : 0);
        int r = ys[0] + (d == 'u' ? -4 : d == 'd' ? 4 : 0);
        return new int[] {(c + 24) % 24 * 10, (r + 32) % 32 * 10};
    }

    /** Waits until the head has moved one cell the way it now heads. */
    private static void waitForMove() throws Exception {
        // Polls the arrays fetched here, so it relies on the snake updating them in place.
        final int[] xs = (int[]) Emulator.get(snake(), "xCoords");
        final int[] ys = (int[]) Emulator.get(snake(), "yCoords");
        // Only the coordinate along the direction of travel changes on a move.
        final boolean across = direction() == 'l' || direction() == 'r';
        final int from = across ? xs[0] : ys[0];
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return (across ? xs[0] : ys[0]) != from;
            }
        }, 5000);
    }

    @Test
    public void t1_levelMenuListsTenLevelsAndShowsTheChosenLevelsInfo() throws Exception {
        canvas = openSnake();
        assertEquals("the level grid shows first", 6, canvas.currentState);
        // From cell 1: down to 6, right five times stops at the last cell (10), up to 5, left
        // three times to 2. With any other number of cells this lands elsewhere.
        Emulator.key(-2);
        for (int i = 0; i < 5; i++) {
            Emulator.key(-4);
        }
        Emulator.key(-1);
        for (int i = 0; i < 3; i++) {
            Emulator.key(-3);
        }
        Emulator.key(-5);
        waitForState(7);
        assertEquals(2, intOf(canvas, "level"));
        assertEquals("the info box is painted", 0xFFFFFF, Emulator.pixel(Emulator.screen(), 120, 160));
        Emulator.tap(120, 100);
        waitForState(0);
    }

    @Test
    public void t2_snakeEntryShowsTheSameCanvasAgain() throws Exception {
        Emulator.key(-7);
        Emulator.waitForScreen(Hook.class);
        assertSame(canvas, openSnake());
        assertSame(canvas, FishingCanvas.instance);
    }

    @Test
    public void t3_keysAndPadTurnTheSnakeWhichWrapsEatsAndMeetsFish() throws Exception {
        calm();
        // Left, then up, is a real turn. Down right after is straight back and is ignored.
        Emulator.key(-3);
        Emulator.key(-1);
        assertEquals('u', direction());
        Emulator.key(-2);
        assertEquals("never straight back", 'u', direction());
        // The pad on the 240x320 screen: 48x48 buttons around the action button at (120, 272).
        Emulator.tap(80, 285);
        assertEquals('l', direction());
        // Right while heading left is straight back, so the direction stays 'l'.
        Emulator.tap(160, 285);
        assertEquals('l', direction());
        waitForMove();
        Emulator.tap(120, 310);
        assertEquals('d', direction());
        waitForMove();
        Emulator.key(-3);
        assertEquals('l', direction());

        // Heading left, the head comes back in at the right edge.
        final Sprite head = snake().getHeadSprite();
        // Heading left, x only falls, so a jump of more than one cell to the right means the head
        // wrapped.
        Emulator.waitFor(new Emulator.Condition() {
            int last = head.getX();

            public boolean holds() {
                boolean wrapped = head.getX() > last + 10;
                last = head.getX();
                return wrapped;
            }
        }, 5000);

        calm();
        final SnakeGame snake = snake();
        final int length = snake.snakeLength, score = snake.score;
        final int caught = intOf(canvas, "bonusesEaten");
        int[] at = ahead();
        // Four cells ahead lies in the head's path. laterFrames keeps the collision test from
        // throwing.
        Emulator.set(canvas, "bonus", laterFrames(new AnimatedSprite(at[0], at[1], 0)));
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return snake.snakeLength > length;
            }
        }, 5000);
        // A bonus adds foodValue cells, 5 points and one to bonusesEaten.
        assertEquals(length + snake.foodValue, snake.snakeLength);
        assertEquals(score + 5, snake.score);
        assertEquals(caught + 1, intOf(canvas, "bonusesEaten"));

        calm();
        final int before = snake.score;
        at = ahead();
        Emulator.set(canvas, "fish", laterFrames(new MovingFish(at[0] - 10, at[1] - 7, 0, 240, 320)));
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return snake.score > before;
            }
        }, 5000);
        // A fish of kind 0 is worth 15 points.
        assertEquals(before + 15, snake.score);
        assertEquals("a fish of kind 0 only adds points", 0, canvas.currentState);

        at = ahead();
        // A fish of kind 1 ends the game, which is state 2.
        Emulator.set(canvas, "fish", laterFrames(new MovingFish(at[0] - 10, at[1] - 7, 1, 240, 320)));
        waitForState(2);
        assertEquals("the snake starts again", 8, snake().snakeLength);
    }

    @Test
    public void t4_targetLevelsUpThenPauseTryAgainAndBack() throws Exception {
        // Relies on t3 leaving the game over state. There, -6 tries again.
        assertEquals(2, canvas.currentState);
        calm();
        Emulator.key(-6);
        waitForState(0);
        assertEquals("try again clears the score", 0, snake().score);

        int level = intOf(canvas, "level");
        // One bonus short of levelTarget, so eating this one levels up, which is state 1.
        Emulator.set(canvas, "bonusesEaten", Integer.valueOf(intOf(canvas, "levelTarget") - 1));
        int[] at = ahead();
        Emulator.set(canvas, "bonus", new AnimatedSprite(at[0], at[1], 0));
        waitForState(1);
        assertEquals(level + 1, intOf(canvas, "level"));
        assertEquals("the next level is unlocked", level + 1, LevelSelectionImages.loadUnlockedLevel());

        // From state 1, -6 shows the info (7) and fire starts play.
        Emulator.key(-6);
        waitForState(7);
        Emulator.key(-5);
        waitForState(0);

        // -6 during play pauses, which is state 5.
        Emulator.key(-6);
        waitForState(5);
        Emulator.idle();
        int[] xs = (int[]) Emulator.get(snake(), "xCoords");
        int[] ys = (int[]) Emulator.get(snake(), "yCoords");
        int x = xs[0], y = ys[0];
        Thread.sleep(300);
        // x * 100 + y holds both coordinates, since rows stay below 32.
        assertEquals("paused, the snake stands still", x * 100 + y, xs[0] * 100 + ys[0]);
        Emulator.key(-6);
        waitForState(0);

        Emulator.key(-7);
        Emulator.waitForScreen(Hook.class);
    }

    @Test
    public void t5_barriersStandFromLevelThreeAndEndTheGame() throws Exception {
        assertSame(canvas, openSnake());
        // t4 levelled up from 2.
        assertEquals(3, intOf(canvas, "level"));
        final Barrier[] top = (Barrier[]) Emulator.get(canvas, "topBarriers");
        Barrier[] bottom = (Barrier[]) Emulator.get(canvas, "bottomBarriers");
        // Clears all four, so only barriers the game places again show up here.
        top[0] = top[1] = bottom[0] = bottom[1] = null;
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return top[0] != null && top[1] != null;
            }
        }, 5000);
        assertEquals("no standing barriers before level 6", null, bottom[0]);
        calm();
        int[] at = ahead();
        top[0] = new Barrier(at[0] - 25, at[1], 0);
        waitForState(2);
    }

    /** Steps a snake that no canvas paints, one move per call. */
    private static void step(SnakeGame s) throws Exception {
        // Marks the game started and the last move a second old, so run() makes one move.
        Emulator.set(s, "started", Boolean.TRUE);
        Emulator.set(s, "lastMoveTime", Long.valueOf((int) System.currentTimeMillis() - 1000));
        s.run();
    }

    @Test
    public void t6_snakeWrapsAtEveryEdgeAndDiesOnItsBody() throws Exception {
        SnakeGame s = new SnakeGame(320, 240);
        Emulator.set(s, "foodX", Integer.valueOf(-1));
        int[] xs = (int[]) Emulator.get(s, "xCoords");
        int[] ys = (int[]) Emulator.get(s, "yCoords");
        // The snake starts heading up on the top row, so the first step wraps to row 31.
        step(s);
        assertEquals("up from the top row", 31, ys[0]);
        s.handleKey(-3);
        // 12 steps left reach column 0 and the 13th wraps to 23, so the head starts in column 12.
        for (int i = 0; i < 13; i++) {
            step(s);
        }
        assertEquals("left from the first column", 23, xs[0]);
        s.handleKey(-2);
        step(s);
        assertEquals("down from the bottom row", 0, ys[0]);
        s.handleKey(-4);
        step(s);
        assertEquals("right from the last column", 0, xs[0]);

        canvas.currentState = 5; // paused: the canvas's own snake stands still
        // Left, down, then right is a U-turn, and with 8 cells it runs into the body. That resets
        // score and length.
        s.reset();
        s.score = 7;
        s.handleKey(-3);
        step(s);
        s.handleKey(-2);
        step(s);
        s.handleKey(-4);
        step(s);
        assertEquals("its own body ends the game", 2, canvas.currentState);
        assertEquals(0, s.score);
        assertEquals(8, s.snakeLength);
    }
}
