/*
 * Runs one round of the fishing game. The constructor sizes the layout from the MainCanvas screen
 * size, loads images, reads the stored high score and makes the first spawn checks. After that
 * paintGame is called once per frame and both draws and advances everything: sea bed, hook, fish,
 * crab, collisions and scoring, message, bubbles, HUD, countdown and aim cursor. Input arrives
 * through handleKey, stopAim, castHookAt, releaseHookAt and releaseHook; hook state, waterLevel
 * and level are static so Fish can read them.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.dortavex.efishing.Hook;
import com.dortavex.efishing.SplashCanvas;

public final class FishingGame {

    private Image boatImage;
    private Image waterImage;
    /**
     * Rod tip that the line starts from and casts are measured around; rodY keeps 120 only on
     * 320-high screens, as the constructor sets it for every other height.
     */
    private static int rodX = 125;
    private static int rodY = 120;

    public static int hookX = 125;
    public static int hookY = 145;
    /**
     * Bound of every loop over fishes; the constructor raises it to 25 on 640-high screens before
     * the array is allocated.
     */
    private int maxFish = 10;
    private Fish[] fishes;
    private int waveOffset = 0;
    /**
     * hookThrown holds while the hook extends or retracts; hookGoingOut picks which, and is
     * cleared by the depth limit, a screen edge or a catch.
     */
    public static boolean hookThrown = false;
    public static boolean hookGoingOut = true;
    // hook length
    private int minHookLength = 50;
    private int hookLength = minHookLength;
    // hook speed (how fast it goes out or comes in)
    private int lengthStep;
    // angle of the hook
    private int castAngle;
    /**
     * A fish spawns only when this counter is a multiple of spawnInterval; starting at 10, the
     * first spawn comes on the 90th paint with the default interval of 100.
     */
    private int spawnTimer = 10;
    private int frameToggle = 0;
    /**
     * A crab spawns when crabTimer equals crabInterval and none exists; after each crab the
     * interval is redrawn between 100 and 150.
     */
    private int crabTimer = 0;
    private int crabInterval = 50;
    /**
     * Depth at which a thrown hook turns back unless hookFree is set.
     */
    private int hookLimitY;
    private Sprite hookSprite;
    /**
     * waterLevel plus the boat image height marks the line that casts, the aim cursor, fish spawns
     * and bubbles stay below.
     */
    public static int waterLevel = 40;
    private FloatingMessage message;
    private int score = 0;
    private int timeLeft = 100;
    private int frameCounter;
    private int lives = 3;
    private int textY = 0;
    private boolean waveDown = true;
    private Crab crab;
    private int missedFish = 0;
    public static int level = 1;
    private Bubble[] bubbles;
    private Image bubbleImage;
    private Image shotPointImage;
    private Image bubbleImage1;
    private Image bottomImage;
    private Random random = new Random();
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int rodLength;
    private int bottomX = 0;
    private int bottomX1;
    /**
     * aimDirection holds the last arrow code (-1 to -4) or -10 for no movement; each paint moves
     * the cursor aimStep pixels.
     */
    private int aimX = 0;
    private int aimY = MainCanvas.screenHeight / 2;
    private int aimDirection = -10;
    private int aimStep = 5;
    private String highScoreKey = "HIGHSCORE";
    private int highScore = 0;
    private Sprite boatSprite;
    private int spawnInterval = 100;
    private  int fishDirection = 0;
    /**
     * While set, only the screen edges turn a thrown hook back.
     */
    private boolean hookFree = false;

    public FishingGame() {
        try {

            bubbles = new Bubble[10];
            int value = 0;
            // Bubble i starts at x 20(i+1) with speed 20(i+1) and kind (i+1) % 2, so bubble 0 has
            // x 20, speed 20 and kind 1, drawn with bubbleImage1.
            for (int i = 0; i < 10; i++) {
                value = (i + 1);
                bubbles[i] = new Bubble((value * 20), (MainCanvas.screenWidth + (i * 10)));
                bubbles[i].speed = (20 * value);
                if (bubbles[i].speed == 0) {
                    bubbles[i].speed = 1;
                }
                bubbles[i].kind = (value % 2);
            }
            // The rod is drawn at screenWidth / 2 + 5, and hookX starts there so the idle line
            // hangs straight down to hookY.
            rodX = (MainCanvas.screenWidth / 2) + 5;
            lengthStep = ImageUtils.percentOf(MainCanvas.screenHeight, 2);
            rodLength = ImageUtils.percentOf(MainCanvas.screenHeight, 10);
            minHookLength = ImageUtils.percentOf(MainCanvas.screenHeight, 13);
            hookLength = minHookLength;
            hookX = rodX;

            // Screen heights of 320, 400 and 640 use fixed water, rod and hook positions; any
            // other height derives them as percentages through ImageUtils.percentOf.
            if (MainCanvas.screenHeight == 320) {
                waterLevel = 40;
            } else if (MainCanvas.screenHeight == 400) {
                waterLevel = 100;
                rodY = 200;
                hookY = 205;
            } else if (MainCanvas.screenHeight == 640) {
                waterLevel = 200;
                rodY = 280;
                hookY = 305;
                maxFish = 25;
                spawnInterval = 60;
            } else {
                waterLevel = ImageUtils.percentOf(MainCanvas.screenHeight, 13);
                rodY = ImageUtils.percentOf(MainCanvas.screenHeight, 45);
                hookY = ImageUtils.percentOf(MainCanvas.screenHeight, 52);
            }
            message = new FloatingMessage();
            
            // BG_Boat
            boatImage = Image.createImage("/res/game/boat.png");
            boatSprite = new Sprite(boatImage, boatImage.getWidth(), boatImage.getHeight());

            bubbleImage = Image.createImage("/res/bubble.png");
            bottomImage = Image.createImage("/res/bottam.png");
            shotPointImage = Image.createImage("/res/shotingPoint.png");

            // The sea bed is stretched to twice the screen width and bottomX1 starts at that
            // width, so the second copy begins where the first ends.
            bottomImage = ImageUtils.scaleImage(bottomImage, (MainCanvas.screenWidth << 1), bottomImage.getHeight());
            bottomX1 = bottomImage.getWidth();
            bubbleImage1 = Image.createImage("/res/bubble1.png");

            // BG_water
            waterImage = Image.createImage("/res/game/water.png");
            waterImage = ImageUtils.scaleImage(waterImage, (MainCanvas.screenWidth << 1), waterImage.getHeight());
            // Hook
            Image hook = Image.createImage("/res/game/kanta.png");
            hookSprite = new Sprite(hook, hook.getWidth() / 2, hook.getHeight());

            // Boat and sea bed are rescaled only when the running screen differs from the
            // SplashCanvas design size.
            if (MainCanvas.screenHeight != SplashCanvas.designHeight || MainCanvas.screenWidth != SplashCanvas.designWidth) {
                boatImage = ImageUtils.scaleImage(boatImage, ImageUtils.percentOf(MainCanvas.screenWidth, 41), ImageUtils.percentOf(MainCanvas.screenHeight, 25));
                boatSprite.setImage(boatImage, boatImage.getWidth(), boatImage.getHeight());
                bottomImage = ImageUtils.scaleImage(bottomImage, ImageUtils.percentOf(MainCanvas.screenWidth, 200), ImageUtils.percentOf(MainCanvas.screenHeight, 25));
                
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }

        // These run after the try so the array gets the final maxFish; the first spawn checks only
        // advance the counters, as 10 % spawnInterval and crabTimer 0 match nothing yet.
        loadHighScore();
        fishes = new Fish[maxFish];
        spawnFish();
        spawnCrab();
    }

    private void loadHighScore() {
        String value;
        // An empty stored value gives 0; anything else must parse as an int or Integer.parseInt
        // throws.
        if ((value = RecordStorage.loadValue(highScoreKey)).length() == 0) {
            highScore = 0;
        } else {
            highScore = Integer.parseInt(value);
        }
    }

    private void spawnFish() {
        // Fish types grow with level: 5 for levels 1-2, 6 for 3-4, 7 for 5-6, 8 for 7-8 and 9 from
        // level 9.
        int fishTypeCount = 5;
        if (level > 2 && level < 5) {
            fishTypeCount = 6;
        } else if (level > 4 && level < 7) {
            fishTypeCount = 7;
        } else if (level > 6 && level < 9) {
            fishTypeCount = 8;
        } else if (level > 8) {
            fishTypeCount = 9;
        }
        if ((spawnTimer % spawnInterval) == 0) {
            // Only the first empty slot is filled; with all slots full spawnTimer is not reset, so
            // the next try waits for the next multiple of spawnInterval.
            for (int i = 0; i < maxFish; i++) {
                if (fishes[i] == null) {
                    // Directions alternate between spawns, and depth is drawn between 20 pixels
                    // below the boat and 30 above the screen bottom.
                    fishDirection = fishDirection == 0 ? 1 : 0;
                    fishes[i] = new Fish((int) ImageUtils.randomInRange(0, fishTypeCount),
                            (int) ImageUtils.randomInRange((waterLevel + boatImage.getHeight()) + 20, MainCanvas.screenHeight - 30), fishDirection);
                    System.out.println("create object number " + i);
                    spawnTimer = 0;
                    break;
                }
            }
        }
        spawnTimer++;
    }

    private void spawnCrab() {
        if (crabTimer == crabInterval && crab == null) {
            crabTimer = 0;
            System.out.println(" genrateCrab ");
            crab = new Crab((int) ImageUtils.randomInRange(MainCanvas.screenHeight - 100, MainCanvas.screenHeight - 50));
        }
        crabTimer++;
    }

    /**
     * The hook sprite is placed at last frame's hook point before the hook moves, and fish move
     * inside paintFish before checkCollisions tests them, so collisions use this frame's fish
     * against that hook position.
     */
    public final void paintGame(Graphics g) {
        textY = MainCanvas.instance.adsBanner.getTopAdHeight();
               
        // boat
        boatSprite.setFrame(0);
        if (MainCanvas.screenHeight == 640) {
        boatSprite.setPosition((MainCanvas.screenWidth / 2) / 2 + 20, waterLevel - 5);
        } else {
            boatSprite.setPosition((MainCanvas.screenWidth / 2) / 2 + 10, waterLevel + 5);
        }
        boatSprite.paint(g);
        
        // bottom
        g.drawImage(bottomImage, bottomX, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(bottomImage, bottomX1, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);

        // Both copies slide left one pixel per paint. With a 240-wide screen and a 480-wide image
        // at 0 and 480, after 720 paints bottomX1 is -240 and bottomX jumps from -720 to 240;
        // after 960 bottomX is 0 and bottomX1 jumps back to 480, restarting the cycle.
        bottomX--;
        bottomX1--;

        if (bottomX1 == -MainCanvas.screenWidth) {
            System.out.println("bottomX " + bottomX + " bottomX1 " + bottomX1);
            bottomX = MainCanvas.screenWidth;
            System.out.println("bottomX " + bottomX + " bottomX1 " + bottomX1);
        }

        if (bottomX1 == -(2 * MainCanvas.screenWidth)) {
            System.out.println("bottomX " + bottomX + " bottomX1 " + bottomX1);
            bottomX1 = (2 * MainCanvas.screenWidth);
            System.out.println("bottomX " + bottomX + " bottomX1 " + bottomX1);
        }

        if (waveDown) {
            waveOffset--;
            if (waveOffset < -MainCanvas.screenWidth) {
                waveDown = false;
            }
        } else {
            waveOffset++;
            if (waveOffset > 0) {
                waveDown = true;
            }
        }
        // rod
        g.setColor(0xff0000);
        g.drawLine(rodX, rodY, hookX, hookY);
        g.drawLine(rodX - 1, rodY, hookX - 1, hookY);
        g.drawLine(rodX + 1, rodY, hookX + 1, hookY);
        g.setColor(0xff0000);
        g.drawLine((MainCanvas.screenWidth / 2) + 5, rodY - rodLength, (MainCanvas.screenWidth / 2) + 5, rodY);
        g.drawLine((MainCanvas.screenWidth / 2) + 5 - 1, rodY - rodLength, (MainCanvas.screenWidth / 2) + 5 - 1, rodY);
        g.drawLine((MainCanvas.screenWidth / 2) + 5 + 1, rodY - rodLength, (MainCanvas.screenWidth / 2) + 5 + 1, rodY);
        // Hook
        hookSprite.setPosition(hookX - hookSprite.getWidth() / 2, hookY - hookSprite.getHeight() / 2);
        hookSprite.setFrame(1);
        if (frameToggle == 0) {
            frameToggle = 1;
        } else if (frameToggle == 1) {
            frameToggle = 0;
        }
        hookSprite.paint(g);
        // Each paint moves the hook lengthStep along the cast; retracting stops at minHookLength
        // and clears hookThrown.
        if (hookThrown) {
            // extend or retract
            if (hookGoingOut) {
                hookLength += lengthStep;
            } else {
                hookLength -= lengthStep;
                if (hookLength <= minHookLength) {
                    hookLength = minHookLength;
                    hookThrown = false;
                }
            }
            // With castAngle 90, rodY 200 and hookLength 60, cos is about 0 and sin is 1, so the
            // hook lands at rodX, 260.
            int x = (int) (rodX + hookLength * Math.cos(Math.toRadians(castAngle)));
            int y = (int) (rodY + hookLength * Math.sin(Math.toRadians(castAngle)));
            hookX = x;
            hookY = y;
            if (!hookFree) {
                if (hookY >= hookLimitY) {
                    hookGoingOut = false;
                }
                if (hookX > MainCanvas.screenWidth || hookX < 0 || hookY > MainCanvas.screenHeight || hookY < 0) {
                    hookGoingOut = false;
                }
            } else {
                if (hookX > MainCanvas.screenWidth || hookX < 0 || hookY > MainCanvas.screenHeight || hookY < 0) {
                    hookGoingOut = false;
                }
            }
        }
        // fish
        spawnFish();
        spawnCrab();
        paintFish(g);
        // A finished crab frees the slot, and the next spawns once crabTimer, restarted here,
        // reaches the new interval.
        if (crab != null) {
            crab.draw(g);
            if (crab.done) {
                crab = null;
                crabTimer = 0;
                crabInterval = (int) ImageUtils.randomInRange(100, 150);
            }
        }
        // collision detection
        checkCollisions();
        if (message != null) {
            message.paint(g);
        }
        paintBubbles(g);
        // HUD
        g.setFont(font);
        g.setColor(0x000000);
        if (MainCanvas.screenWidth >= 240) {
            g.drawString("Score : " + score, 2, textY + 2, Graphics.TOP | Graphics.LEFT);
            g.drawString("Time : " + timeLeft, MainCanvas.screenWidth / 2, textY + 2, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Level : " + level, MainCanvas.screenWidth - 2, textY, Graphics.TOP | Graphics.RIGHT);
        } else {
            g.drawString("Sc : " + score, 2, textY + 2, Graphics.TOP | Graphics.LEFT);
            g.drawString("Ti : " + timeLeft, MainCanvas.screenWidth / 2, textY + 2, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Lev : " + level, MainCanvas.screenWidth - 2, textY, Graphics.TOP | Graphics.RIGHT);
        }

        g.drawString("Life : " + lives, 2, textY + font.getHeight() + 4, Graphics.TOP | Graphics.LEFT);
        g.drawString("High Score : " + highScore, MainCanvas.screenWidth - 2, textY + font.getHeight() + 4, Graphics.TOP | Graphics.RIGHT);

        frameCounter++;
        // At zero this calls enterMenu(3, 2), the same call made when lives run out.
        if (frameCounter == 34) {
            timeLeft--;
            if (timeLeft <= 0) {
                MainCanvas.instance.enterMenu(3, 2);
            }
            frameCounter = 0;
        }

        // Codes -3, -4, -1 and -2 move the cursor left, right, up and down; up stops at the line
        // below the boat and down 5 pixels above the bottom.
        if (aimDirection == -3) {
            if (aimX > aimStep) {
                aimX -= aimStep;
            }
        } else if (aimDirection == -4) {
            if (aimX < MainCanvas.screenWidth - aimStep) {
                aimX += aimStep;
            }
        } else if (aimDirection == -1) {
            if (aimY > (waterLevel + boatImage.getHeight())) {
                aimY -= aimStep;
            }
        } else if (aimDirection == -2) {
            if (aimY < (MainCanvas.screenHeight - 5)) {
                aimY += aimStep;
            }
        }
        if (!Hook.pressed) {
            g.drawImage(shotPointImage, aimX, aimY, 0);
        }
    }

    private void paintBubbles(Graphics g) {
        for (int i = 0; i < 10; i++) {
            if (bubbles[i].kind % 2 == 0) {
                g.drawImage(bubbleImage, bubbles[i].x, bubbles[i].y, 0);
            } else {
                g.drawImage(bubbleImage1, bubbles[i].x, bubbles[i].y, 0);
            }
            // Once above the line below the boat, a bubble is re-seeded: x = |nextInt %
            // screenWidth|, y reset to screenWidth, speed x % 10 with 0 raised to 1, kind x % 2; x
            // 137 gives speed 7 and kind 1.
            bubbles[i].y -= bubbles[i].speed;
            if (bubbles[i].y < (waterLevel + boatImage.getHeight())) {
                int x = Math.abs(random.nextInt() % MainCanvas.screenWidth);
                bubbles[i].x = x;
                bubbles[i].y = MainCanvas.screenWidth;
                bubbles[i].speed = (x % 10);
                if (bubbles[i].speed == 0) {
                    bubbles[i].speed = 1;
                }
                bubbles[i].kind = (x % 2);
            }
        }
    }

    private void paintFish(Graphics g) {
        // After each fish moves, a finished one is removed, and one fully past the far edge for
        // its direction is removed and counted in missedFish, freeing the slot for spawnFish.
        for (int i = 0; i < maxFish; i++) {
            if (fishes[i] != null) {
                fishes[i].paintFish(g);
                if (fishes[i].finished) {
                    fishes[i] = null;
                } else if (fishes[i].x < -fishes[i].width && fishes[i].direction == 0) {
                    fishes[i] = null;
                    missedFish++;
                    System.out.println(" missingfish  " + missedFish);
                } else if (fishes[i].x > MainCanvas.screenWidth && fishes[i].direction == 1) {
                    fishes[i] = null;
                    missedFish++;
                    System.out.println(" missingfish  " + missedFish);
                }
            }
        }
    }

    private void castHook(int x, int y, boolean longCast) {
        // Ignored while a throw is out; longCast becomes hookThrown, so false only points the hook
        // at minHookLength toward (x, y) without extending it.
        if (!hookThrown) {
            hookThrown = longCast;
            hookLength = minHookLength;
            hookGoingOut = true;
            double dx = x - rodX;
            // dy is negated because screen y grows downward; the Angles.atan2 result c becomes
            // castAngle as -c when below zero, else 2π - c, in whole degrees, so c = -π/2 gives
            // 90, a hook straight below the rod.
            double dy = -(y - rodY);
            double c = Angles.atan2(dy, dx);
            double d;
            if (c < 0) {
                d = Math.abs(c);
            } else {
                d = (2 * Math.PI) - c;
            }
            castAngle = (int) Math.toDegrees(d);

            int tx = (int) (rodX + hookLength * Math.cos(Math.toRadians(castAngle)));
            int ty = (int) (rodY + hookLength * Math.sin(Math.toRadians(castAngle)));
            hookX = tx;
            hookY = ty;
        }
    }

    protected final void releaseHook() {
        // Clears hookFree so hookLimitY applies again to thrown hooks.
        hookFree = false;
    }

    protected final void castHookAt(int x, int y) {
        // Targets above the line below the boat are ignored; otherwise the hook is pointed at (x,
        // y) without being thrown.
        if (y > (waterLevel + boatImage.getHeight())) {
            castHook(x, y, false);
            hookFree = true;
        }
    }

    protected final void releaseHookAt(int x, int y) {
        // A target below the line throws with hookLimitY at the screen bottom; only a target above
        // the line leaves hookLimitY at y, and then nothing is thrown.
        hookLimitY = y;
        if (y > (waterLevel + boatImage.getHeight())) {
            castHook(x, y, true);
            hookLimitY = MainCanvas.screenHeight;
        }
    }

    public final void reset() {
        // Level 2 gives 2 * 100 - 40 = 160; level itself is left unchanged.
        timeLeft = (level * 100) - 40;
        score = 0;
        lives = 3;
        // The empty message is parked at y -10, where FloatingMessage.paint stops moving it.
        message.show("", 0, -10, 0);
        hookLength = minHookLength;
        for (int i = 0; i < maxFish; i++) {
            if (fishes[i] != null) {
                if (fishes[i].isCaught()) {
                    fishes[i] = null;
                }
            }
        }

    }

    /**
     * collidesWith with pixel level false compares bounding rectangles; isCaught makes each fish
     * score once, and each hit sends the hook back with hookGoingOut false.
     */
    private void checkCollisions() {
        for (int i = 0; i < maxFish; i++) {
            if (fishes[i] != null) {
                if (fishes[i].getSprite().collidesWith(hookSprite, false)) {
                    if (!fishes[i].isCaught())
                    {
                        fishes[i].setCaught(true);
                        int type = fishes[i].getType();
                        int c = 0;
                        // Points by type 0 to 8: 10, 20, 30, 40, -30, 20, 40, 30, 20; only type 4
                        // gives -30, which also costs a life.
                        if (type == 0) {
                            c = 10;
                        } else if (type == 1) {
                            c = 20;
                        } else if (type == 2) {
                            c = 30;
                        } else if (type == 3) {
                            c = 40;
                        } else if (type == 4) {
                            c = -30;
                        } else if (type == 5) {
                            c = 20;
                        } else if (type == 6) {
                            c = 40;
                        } else if (type == 7) {
                            c = 30;
                        } else if (type == 8) {
                            c = 20;
                        }
                        score += c;
                        // At level 2 with timeLeft 50 the final score is 400 + 50 * 20 = 1400,
                        // stored when nothing is saved or it beats the stored value.
                        int targetScore = 200 * level;
                        if (score >= targetScore) {
                            int finalScore = targetScore + (timeLeft * 20);
                            String savedHighScore;
                            if ((savedHighScore = RecordStorage.loadValue(highScoreKey)).length() == 0) {
                                RecordStorage.saveValue(highScoreKey, finalScore + "");
                            } else {
                                int cur = Integer.parseInt(savedHighScore);
                                if (cur < finalScore) {
                                    RecordStorage.saveValue(highScoreKey, finalScore + "");
                                }
                            }
                            loadHighScore();
                            if (level < 9) {
                                MainCanvas.instance.enterMenu(3, 1);
                            } else {
                                MainCanvas.instance.enterMenu(3, 7);
                            }
                        }
                        if (c > 0) {
                            message.show("+" + c, hookX, hookY, 0xa0);
                        } else if (c == -30) {
                            lives--;
                            if (lives == 0) {
                                MainCanvas.instance.enterMenu(3, 2);
                            }
                            message.show("" + c + " - 1 Life", hookX, hookY, 0xff0000);
                        } else {
                            message.show("" + c, hookX, hookY, 0xff0000);
                        }
                        hookGoingOut = false;
                    }
                }
            }
        }
        // A crab hit costs 10 points and a life, once per crab since setFinished(true) guards it.
        if (crab != null && hookSprite != null) {
            if (crab.getSprite().collidesWith(hookSprite, false)) {
                if (!crab.isFinished()) {
                    crab.setFinished(true);
                    score -= 10;
                    lives--;
                    if (lives == 0) {
                        MainCanvas.instance.enterMenu(3, 2);
                    }
                    message.show("-10 - 1 Life", hookX, hookY, 0xff0000);
                    hookGoingOut = false;
                }
            }
        }
    }

    protected final void handleKey(int keyCode) {
        switch (keyCode) {
            // Code -5 and KEY_NUM5 cast toward the cursor with the turn-back depth at its y;
            // during a throw castHook ignores the cast, but hookLimitY still changes.
            case -5:
            case Canvas.KEY_NUM5:
                hookLimitY = aimY;
                castHook(aimX, aimY, true);
                break;
            case -2:
            case -1:
            case -3:
            case -4:
                aimDirection = keyCode;
                break;
        }
    }

    protected final void stopAim() {
        // -10 matches no direction code, so the cursor stops.
        aimDirection = -10;
    }
 
}
