/*
 * Input handlers set flags, and paint turns them into motion on later frames: panning, tilting and
 * charging while kickState is 0, then a curved flight while it is 1, until the ball touches a
 * target line or falls below the screen. The world is drawn shifted by translateView so the view
 * follows kickX, and the shift is undone before the collision test and the score display. After a
 * landing, action -5 (which any tap sends) calls resetRound, drawing a new target only if the kick
 * hit. Score, kicks left and goals left carry across rounds until kicks or goals reach zero.
 */
package unnamed;

import com.dortavex.efishing.EnjoyFishingMidlet;
import com.dortavex.efishing.Hook;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Scene where the player pans, aims, charges and launches the ball at a randomly placed target.
 * paint both draws and advances the game by one step, so the frame rate sets the speed of
 * everything.
 */
public class KickScene {
    private Sprite ballSprite;
    private KickCanvas gameCanvas = null;
    private int screenWidth;
    int screenHeight;

    private Image ballImage;
    private Image ballBaseImage;
    private Image statusIcon;
    private Image targetImage;
    private Image backgroundImage;
    private Image kickerFrame;
    Image groundImage;
    private Image[] targetLineImages;
    private Sprite[] targetLineSprites;
    private Image[] kickerFrames;

    /**
     * Trail points stored as decimal strings, x at the ball's centre in world coordinates and y at
     * its vertical centre; paint appends one pair per flight frame and parses them back when
     * drawing.
     */
    Vector  trailXs;
    Vector  trailYs;

    private Image rightKeyImage;
    private Image leftKeyImage;
    private Image upKeyImage;
    private Image downKeyImage;

    /**
     * World position of the ball's bottom centre; while aiming, kickX also acts as the camera
     * position that panning moves.
     */
    private int kickX;
    int kickY;
    /**
     * Pixels per frame; starts at 5 and grows by 1.2 on each charging frame.
     */
    private float launchSpeed;
    /**
     * Heading in degrees as the flight step uses it: 135 is up and to the right, 180 level to the
     * right, 270 straight down.
     */
    float         launchAngle;
    /**
     * Every change in this class applies the same step to launchAngle, so this stays launchAngle
     * minus 135.
     */
    private float         rotationAngle;
    /**
     * 0 while aiming, 1 while the ball is launched; here only the constructor and resetRound set
     * it, both to 0.
     */
    byte    kickState;

    /**
     * Starts at -1 and rises with each trail point, so it stays one below the vectors' size.
     */
    int trailCount;
    /**
     * Set to 1 when the ball hits a target line or drops below the screen; it stops the flight
     * step and enables the next-round action.
     */
    byte    landedFlag;

    private int     totalPoints;
    SoundClip kickSound;
    private SoundClip hitSound;
    SoundClip chargeSound;
    /**
     * Lets the hit sound play once per round; resetRound clears it.
     */
    private byte    pointsAwarded;
    /**
     * Keeps the points popup showing until resetRound clears it.
     */
    private byte    hitFlag;

    /**
     * A miss or a scoring hit costs one kick; a 100-point hit gives one back.
     */
    private byte    kicksLeft;
    /**
     * Target hits still needed to finish the level, drawn as 3 or 4.
     */
    private int     goalsLeft;
    private byte    frameIndex;
    /**
     * Toggles between 0 and 1 so the kicker frame advances on every second charging frame.
     */
    private byte    animTick;
    private byte    lastPoints;
    /**
     * Pixels the points popup has risen so far.
     */
    private int     popupTimer;

    /**
     * Input flags that handleKey sets to 1 and paint reads while aiming.
     */
    byte    rightPressed;
    byte    chargeStarted;
    byte    angleDownFlag;
    byte    angleUpFlag;
    private byte    pendingReset;

    /**
     * Target's bottom centre in world coordinates, the anchor for both the target image and the
     * line sprites.
     */
    private int     targetX;
    private int     targetY;

    /**
     * Needs kickCanvas.topBar to exist, since the target's y range starts below its ad height.
     */
    public KickScene(KickCanvas kickCanvas, int width, int height) {
        this.launchSpeed = 5f;
        this.launchAngle = 135f;
        this.rotationAngle = 0f;
        this.kickState = 0;
        this.trailCount = -1;
        this.landedFlag = 0;
        this.pointsAwarded = 0;
        this.hitFlag = 0;
        this.kicksLeft = 10;
        this.frameIndex = 0;
        this.gameCanvas = kickCanvas;
        this.screenWidth = width;
        this.screenHeight = height;
        this.trailXs = new Vector();
        this.trailYs = new Vector();
        this.kickerFrames = new Image[10];
        this.kickX = this.screenWidth / 2;
        this.goalsLeft = (int)randomInRange(3, 5);
        this.kickSound = new SoundClip();
        this.kickSound.load("/sound7.amr", 0);
        this.chargeSound = new SoundClip();
        this.chargeSound.load("/arrow-grip.amr", 1);
        this.hitSound = new SoundClip();
        this.hitSound.load("/sound4.amr", 1);
        int index = 0;
        try {
            // Loads /0.png to /9.png as the ten charge animation frames.
            for (index = 0; index < 10; ++index) {
                this.kickerFrames[index] = Image.createImage("/" + index + ".png");
            }
            this.kickerFrame = this.kickerFrames[1];
            Image.createImage("/without-arrow.png");
            this.kickerFrame = rotateImage(this.kickerFrames[this.frameIndex], this.rotationAngle);
            this.ballImage = Image.createImage("/Untitled.png");
            this.ballBaseImage = this.ballImage;
            this.statusIcon = this.ballImage;
            this.backgroundImage = Image.createImage("/bg.jpg");
            this.groundImage = Image.createImage("/Untitled22.png");
            // Stretched to 400 px wide; paint tiles four copies at 400 px steps.
            this.backgroundImage = scaleImage(this.backgroundImage, 400, this.screenHeight);
            // percentOf(11, h) is 11 % of the screen height, e.g. a 35 px ground strip on a 320 px
            // screen.
            this.groundImage = scaleImage(this.groundImage, this.screenWidth, percentOf(11, this.screenHeight));
            this.targetLineImages = new Image[4];
            this.targetLineSprites = new Sprite[4];
            this.targetImage = Image.createImage("/target_1.png");
            Image.createImage("/target_2.png");
            this.targetLineImages[0] = Image.createImage("/target_line1.png");
            this.targetLineImages[1] = Image.createImage("/target_line2.png");
            this.targetLineImages[2] = Image.createImage("/target_line3.png");
            this.targetLineImages[3] = Image.createImage("/target_line4.png");
            this.ballSprite = new Sprite(this.ballImage);
            for (index = 0; index < 4; ++index) {
                this.targetLineSprites[index] = new Sprite(this.targetLineImages[index]);
                this.targetLineSprites[index].setRefPixelPosition(this.screenWidth + this.screenWidth / 2 - this.targetLineSprites[index].getWidth() / 2, this.screenHeight - this.screenHeight / 4 - this.targetLineSprites[index].getHeight() + 10);
            }
            // The ball rests on the top edge of the ground strip.
            this.kickY = this.screenHeight - this.groundImage.getHeight();
            this.ballSprite.setRefPixelPosition(this.kickX - this.ballSprite.getWidth() / 2, this.kickY - this.ballSprite.getHeight() / 2);
            this.rightKeyImage = Image.createImage("/res/game/RIghtkey.png");
            this.leftKeyImage = Image.createImage("/res/game/Liftkey.png");
            this.upKeyImage = Image.createImage("/res/game/UPKey.png");
            this.downKeyImage = Image.createImage("/res/game/DownKey.png");
            // Each key icon becomes a square 10 % of the screen height, e.g. 32 px at 320;
            // handlePointer uses that size as its unit.
            this.rightKeyImage = scaleImage(this.rightKeyImage, percentOf(this.screenHeight, 10), percentOf(this.screenHeight, 10));
            this.leftKeyImage = scaleImage(this.leftKeyImage, percentOf(this.screenHeight, 10), percentOf(this.screenHeight, 10));
            this.upKeyImage = scaleImage(this.upKeyImage, percentOf(this.screenHeight, 10), percentOf(this.screenHeight, 10));
            this.downKeyImage = scaleImage(this.downKeyImage, percentOf(this.screenHeight, 10), percentOf(this.screenHeight, 10));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after loading because the bounds use the target and ground heights; y runs from
        // just below the top bar down to the ground top.
        this.targetY = (int)randomInRange(this.gameCanvas.topBar.getTopAdHeight() + this.targetImage.getHeight(), this.screenHeight - this.groundImage.getHeight());
        // The first target x lies from screenWidth to screenWidth/2 + 799, e.g. 240 to 919 on a
        // 240 px wide screen.
        this.targetX = (int)randomInRange(this.screenWidth, this.screenWidth / 2 + 800);
    }

    /**
     * Order matters: the world is drawn under the camera shift, then with the shift undone the
     * ball is tested against the target lines before it moves, so a hit is scored at the position
     * just drawn; controls and the HUD come after.
     */
    protected final void paint(Graphics g) {
        // Shifts the world so kickX appears at the clip's centre.
        this.translateView(g, g.getClipWidth() / 2, 1);
        // Anchor 33 is HCENTER|BOTTOM; the four 400 px tiles are centred at screenWidth/2 plus 0,
        // 400, 800 and 1200, covering world x from screenWidth/2 − 200 to screenWidth/2 + 1400.
        g.drawImage(this.backgroundImage, this.screenWidth / 2, this.screenHeight - this.groundImage.getHeight(), 33);
        g.drawImage(this.backgroundImage, this.screenWidth / 2 + this.backgroundImage.getWidth(), this.screenHeight - this.groundImage.getHeight(), 33);
        g.drawImage(this.backgroundImage, this.screenWidth / 2 + (this.backgroundImage.getWidth() << 1), this.screenHeight - this.groundImage.getHeight(), 33);
        g.drawImage(this.backgroundImage, this.screenWidth / 2 + this.backgroundImage.getWidth() * 3, this.screenHeight - this.groundImage.getHeight(), 33);
        g.drawImage(this.targetImage, this.targetX, this.targetY, 33);
        g.setColor(0x33391B);
        // All four line sprites share the target's bottom centre, so they overlay the target image
        // and pixel collision decides which line the ball touches.
        for (int i = 0; i < 4; ++i) {
            this.targetLineSprites[i].setRefPixelPosition(this.targetX - this.targetLineSprites[i].getWidth() / 2, this.targetY - this.targetLineSprites[i].getHeight());
        }
        this.ballSprite.setRefPixelPosition(this.kickX - this.ballSprite.getWidth() / 2, this.kickY - this.ballSprite.getHeight());
        // Rotating from the unrotated base each frame keeps rounding errors from piling up across
        // frames.
        this.ballImage = rotateImage(this.ballBaseImage, this.rotationAngle);
        g.setColor(0x7F0000);
        // The charging animation frame stays at the launch spot while the ball moves.
        g.drawImage(this.kickerFrame, this.screenWidth / 2 - (this.ballSprite.getWidth() << 1), this.screenHeight - this.groundImage.getHeight() - this.kickerFrame.getHeight(), 0);
        // In flight the sprite takes the rotated image and follows kickX; while aiming the ball is
        // drawn at the launch spot, since kickX then only steers the camera.
        if (this.kickState == 1) {
            this.ballSprite.setImage(this.ballImage, this.ballImage.getWidth(), this.ballImage.getHeight());
            this.ballSprite.paint(g);
        } else {
            g.drawImage(this.ballImage, this.screenWidth / 2 - this.ballSprite.getWidth() / 2, this.screenHeight - this.groundImage.getHeight() - this.ballSprite.getHeight(), 0);
        }
        // Draws points 1 to trailCount − 1, which is every stored point except the first and the
        // newest.
        for (int i = 0; i < this.trailCount; ++i) {
            if (i <= 0) continue;
            g.fillArc(Integer.parseInt((String)this.trailXs.elementAt(i)), Integer.parseInt((String)this.trailYs.elementAt(i)), 4, 4, 0, 360);
        }
        // Undoes the camera shift, so the HUD below uses screen coordinates.
        this.translateView(g, g.getClipWidth() / 2, -1);
        // Indices are tested from 3 down to 0, and the first hit sets landedFlag, which skips the
        // rest. When the ball overlaps several lines, the higher index wins.
        for (int i = 3; i >= 0; --i) {
            // Only a ball in flight that has not yet landed can score.
            if (this.kickState != 1 || this.landedFlag != 0 || !this.ballSprite.collidesWith(this.targetLineSprites[i], true)) continue;
            this.hitFlag = 1;
            if (i == 0) {
                this.lastPoints = 100;
                this.totalPoints += 100;
                // This extra kick is taken back by the shared decrement below, so a 100-point hit
                // costs no kick.
                ++this.kicksLeft;
                --this.goalsLeft;
            } else if (i == 1) {
                this.lastPoints = 75;
                this.totalPoints += 75;
                --this.goalsLeft;
            } else if (i == 2) {
                this.lastPoints = 50;
                this.totalPoints += 50;
                --this.goalsLeft;
            } else if (i == 3) {
                this.lastPoints = 25;
                this.totalPoints += 25;
                --this.goalsLeft;
            }
            if (this.pointsAwarded == 0) {
                // Stops the kick sound so the hit sound replaces it, unless the midlet's device
                // check skips sound.
                if (!EnjoyFishingMidlet.isNokiaAsha501()) {
                    SoundClip.stop(this.kickSound.player);
                    this.hitSound.play(1, this.hitSound.player);
                }
                this.pointsAwarded = 1;
            }
            // Landing stops the flight step; pendingReset makes the next round draw a new target.
            this.landedFlag = 1;
            this.pendingReset = 1;
            --this.kicksLeft;
            System.out.println("CheckCollision");
        }
        if (this.kickState == 1 && this.landedFlag == 0) {
            // Moves speed px along launchAngle, with X increasing for angles above 90. At 135
            // degrees and speed 5 from (100, 200) the ball goes to (103, 196), since the int
            // cast truncates.
            this.kickX = (int)(this.kickX - this.launchSpeed * Math.cos(Math.toRadians(this.launchAngle)));
            this.kickY = (int)(this.kickY - this.launchSpeed * Math.sin(Math.toRadians(this.launchAngle)));
            // While the ball is on screen the heading turns 2° per frame toward 270, bending the
            // path into an arc; from 135 it passes level after 23 frames, and rotationAngle turns
            // with it so the ball image spins along the path.
            if (this.kickY <= this.screenHeight && this.launchAngle < 270.0f) {
                this.launchAngle += 2.0f;
                this.rotationAngle += 2.0f;
            }
        }
        // Dropping below the screen is a miss: one kick is spent the first time, and landedFlag
        // stops further moves so it is not counted again.
        if (this.kickY > this.screenHeight) {
            if (this.landedFlag == 0) {
                --this.kicksLeft;
            }
            this.landedFlag = 1;
        }
        // Points are added on every flight frame, also after landing, where they repeat the
        // stopped position.
        if (this.kickState == 1) {
            this.trailXs.addElement(String.valueOf(this.kickX));
            this.trailYs.addElement(String.valueOf(this.kickY - this.ballSprite.getHeight() / 2));
            ++this.trailCount;
        } else if (this.kickState == 0) {
            // Aiming controls in priority order: pan right, pan back, charge, then tilt, so
            // charging runs only when no pan is held and the view is back at the start. Panning
            // moves 10 px per frame until kickX reaches screenWidth/2 + 1200, the limit
            // translateView uses.
            if (this.rightPressed == 1 && this.kickState == 0 && this.kickX < 1200 + this.screenWidth / 2) {
                this.kickX += 10;
            } else if (this.rightPressed == 0 && this.kickX > this.screenWidth / 2 && this.kickState == 0) {
                this.kickX -= 10;
            } else if (this.chargeStarted == 1) {
                // From animTick 0, frameIndex steps from 0 to 9 over 18 frames while speed gains
                // 1.2 per frame, so a full charge gives about 5 + 18 × 1.2 = 26.6 px per frame;
                // charging then stops.
                if (this.frameIndex < 9) {
                    if (!EnjoyFishingMidlet.isNokiaAsha501() && !this.chargeSound.played) {
                        this.chargeSound.play(1, this.chargeSound.player);
                        this.chargeSound.played = true;
                    }
                    if (this.animTick == 1) {
                        ++this.frameIndex;
                        this.kickerFrame = rotateImage(this.kickerFrames[this.frameIndex], this.rotationAngle);
                    }
                    ++this.animTick;
                    if (this.animTick > 1) {
                        this.animTick = 0;
                    }
                    this.launchSpeed += 1.2f;
                }
            } else if (this.angleDownFlag == 1) {
                // Tilting moves 5° per frame and keeps launchAngle within 100 to 190; from 135,
                // seven steps reach 100 and eleven reach 190.
                if (this.launchAngle > 100.0f) {
                    this.launchAngle -= 5.0f;
                    this.rotationAngle -= 5.0f;
                    this.kickerFrame = rotateImage(this.kickerFrames[this.frameIndex], this.rotationAngle);
                }
            } else if (this.angleUpFlag == 1 && this.launchAngle < 190.0f) {
                this.launchAngle += 5.0f;
                this.rotationAngle += 5.0f;
                this.kickerFrame = rotateImage(this.kickerFrames[this.frameIndex], this.rotationAngle);
            }
        }
        // Drawn in screen coordinates, so the ground stays fixed while the world scrolls behind
        // it.
        g.drawImage(this.groundImage, 0, this.screenHeight - this.groundImage.getHeight(), 0);
        // Anchor 36 is LEFT|BOTTOM and 20 is TOP|LEFT; at x = 2.5 icon heights the up icon's
        // bottom sits one icon height above the down icon's top.
        if (Hook.pressed) {
            g.drawImage(this.leftKeyImage, 0, this.screenHeight - KickScene.percentOf(this.screenHeight, 20), 36);
            g.drawImage(this.rightKeyImage, this.screenWidth - KickScene.percentOf(this.screenWidth, 10), this.screenHeight - KickScene.percentOf(this.screenHeight, 20), 36);
            g.drawImage(this.upKeyImage, (this.upKeyImage.getHeight() << 1) + this.upKeyImage.getHeight() / 2, this.screenHeight - KickScene.percentOf(this.screenHeight, 20) - this.upKeyImage.getHeight(), 36);
            g.drawImage(this.downKeyImage, (this.upKeyImage.getHeight() << 1) + this.upKeyImage.getHeight() / 2, this.screenHeight - KickScene.percentOf(this.screenHeight, 20), 20);
        }
        g.setColor(0);
        // Screens at least 240 px high get the larger labelled HUD; smaller ones use one-letter
        // labels.
        if (this.screenHeight >= 240) {
            g.drawImage(this.statusIcon, 1, this.gameCanvas.topBar.getTopAdHeight() - this.ballImage.getHeight() / 2 + 20, 0);
            g.setColor(0xFF0000);
            g.drawString("Kick:" + this.kicksLeft, 15 + this.ballImage.getWidth() / 2, this.gameCanvas.topBar.getTopAdHeight() + 65, 33);
            g.drawString("Point:" + this.totalPoints, 15 + this.ballImage.getWidth() / 2, this.gameCanvas.topBar.getTopAdHeight() + 80, 33);
            g.drawString("Goal:" + this.goalsLeft, KickCanvas.screenWidth - 50, this.gameCanvas.topBar.getTopAdHeight() + 65, 0);
        } else {
            g.setColor(0xFFFF00);
            g.drawString("K:" + this.kicksLeft, 10, this.gameCanvas.topBar.getTopAdHeight() + 15, 0);
            g.drawString("P:" + this.totalPoints, 10, this.gameCanvas.topBar.getTopAdHeight() + 25, 0);
            g.drawString("G:" + this.goalsLeft, KickCanvas.screenWidth - 25, this.gameCanvas.topBar.getTopAdHeight() + 15, 0);
        }
        if (this.hitFlag == 1) {
            // The colour flips every frame because popupTimer always grows by an odd step, 3 or 1.
            if (this.popupTimer % 2 == 0) {
                g.setColor(0x26FF);
            } else {
                g.setColor(0x70FF28);
            }
            g.drawString("+" + this.lastPoints, this.screenWidth / 2, this.kickY - this.ballImage.getHeight() / 2 - this.popupTimer, 17);
            if (this.lastPoints == 100) {
                g.drawString("+Kick", this.screenWidth / 2, this.kickY - this.ballImage.getHeight() / 2 - 20 - this.popupTimer, 17);
            }
            // The condition reduces to popupTimer < kickY, so the text climbs until it nears the
            // top edge.
            if (this.popupTimer < this.screenHeight - (this.screenHeight - this.kickY)) {
                if (this.screenHeight >= 240) {
                    this.popupTimer += 3;
                } else {
                    ++this.popupTimer;
                }
            }
        }
        // Game over appends the score as a new HighScore record, refills kicks to 10 and resets
        // the round; this method leaves totalPoints unchanged.
        if (this.kicksLeft == 0) {
            System.out.println("gameOverScreen---------------------");
            RecordStorage.addValue("HighScore", this.totalPoints + "");
            this.kicksLeft = 10;
            this.resetRound();
            this.gameCanvas.currentScreen = this.gameCanvas.gameOverScreen;
        }
        // Checked after game over, so when the last kick also scores the last goal, the
        // level-complete screen is set last and is the one shown.
        if (this.goalsLeft == 0) {
            this.kicksLeft = 10;
            this.resetRound();
            this.gameCanvas.currentScreen = this.gameCanvas.levelCompleteScreen;
            // The new goal count is 3 or 4.
            this.goalsLeft = (int)randomInRange(3, 5);
        }
    }

    // Scrolls the view horizontally to follow the kick, stopping 1200 px past the start.
    private void translateView(Graphics g, int centerX, int direction) {
        if (this.kickX < 1200 + this.screenWidth / 2) {
            // With centerX 120 and kickX 400, direction 1 shifts by −280 so world x 400 lands at
            // screen x 120; direction −1 shifts by +280 to undo it.
            g.translate(direction * (centerX - this.kickX), 0);
        } else {
            g.translate(direction * (centerX - (1200 + this.screenWidth / 2)), 0);
        }
    }

    /**
     * Returns the ball, angles, speed, animation and popup to their start values; score, kicks,
     * goals, target and trail are kept. Reads groundImage and kickerFrames, which the
     * three-argument constructor loads.
     */
    public final void resetRound() {
        this.hitFlag = 0;
        this.pointsAwarded = 0;
        this.launchSpeed = 5f;
        this.rotationAngle = 0f;
        this.launchAngle = 135f;
        this.kickX = this.screenWidth / 2;
        this.kickY = this.screenHeight - this.groundImage.getHeight();
        this.kickState = 0;
        this.landedFlag = 0;
        this.frameIndex = 0;
        this.kickerFrame = rotateImage(this.kickerFrames[this.frameIndex], this.rotationAngle);
        this.popupTimer = 0;
    }

    /**
     * Maps a tap to a handleKey action by screen region, using the up icon's height s as the unit,
     * and the first matching region wins; after a landed kick any tap sends -5.
     */
    protected final void handlePointer(int x, int y) {
        if (this.landedFlag == 1 && this.kickState == 1) {
            this.handleKey(-5);
            return;
        }
        // Left band: x below 2s with y between 65 % and 85 % of the height sends -3; with s = 32
        // on a 320 px high screen that is y 209 to 271.
        if (x > 0 && x < upKeyImage.getHeight() << 1 && y > KickScene.this.screenHeight - KickScene.percentOf(KickScene.this.screenHeight, 35) && y < KickScene.this.screenHeight - KickScene.percentOf(KickScene.this.screenHeight, 15)) {
            this.handleKey(-3);
            return;
        }
        // Right band, at the same heights and within 2s of the right edge, sends -4.
        if (x > this.screenWidth - (upKeyImage.getHeight() << 1) && y > KickScene.this.screenHeight - KickScene.percentOf(KickScene.this.screenHeight, 35) && y < KickScene.this.screenHeight - KickScene.percentOf(KickScene.this.screenHeight, 15)) {
            this.handleKey(-4);
            return;
        }
        // In the column from 2s to 4s, taps below height − 20 % − s send -2 and the 3s stretch
        // above send -1; at height 320 the split is y = 224, and -1 starts above y = 128.
        if (x > upKeyImage.getHeight() << 1 && x < upKeyImage.getHeight() << 2 && y > KickScene.this.screenHeight - KickScene.percentOf(KickScene.this.screenHeight, 20) - upKeyImage.getHeight()) {
            this.handleKey(-2);
            return;
        }
        if (x > upKeyImage.getHeight() << 1 && x < upKeyImage.getHeight() << 2 && y > KickScene.this.screenHeight - KickScene.percentOf(KickScene.this.screenHeight, 20) - (upKeyImage.getHeight() << 2) && y < KickScene.this.screenHeight - KickScene.percentOf(KickScene.this.screenHeight, 20) - upKeyImage.getHeight()) {
            this.handleKey(-1);
        }
    }

    /**
     * Actions -1 to -4 only set flags that paint acts on; -5 starts the next round. 54 and 52 are
     * accepted and do nothing.
     */
    protected final void handleKey(int action) {
        switch (action) {
            case -5: {
                // Passes only when landedFlag and kickState are both 1, i.e. a launched ball has
                // landed.
                if (this.landedFlag == 0 && this.kickState == 0 || this.landedFlag != 1 || this.kickState != 1) break;
                // A new target is drawn only after a hit; after a miss the same target stays.
                if (this.pendingReset == 1) {
                    this.targetY = (int)randomInRange(this.gameCanvas.topBar.getTopAdHeight() + this.targetImage.getHeight(), this.screenHeight - this.groundImage.getHeight());
                    // The retargeted X stays short of the furthest view's centre, where the
                    // view stops, so the target is never drawn past the screen's right edge.
                    this.targetX = (int)randomInRange(this.screenWidth, this.screenWidth / 2 + 1200);
                    this.pendingReset = 0;
                }
                this.resetRound();
                break;
            }
            case -4: {
                this.rightPressed = 1;
                break;
            }
            case -3: {
                // Charging can start only while aiming and before landing.
                if (this.kickState != 0 || this.landedFlag != 0) break;
                this.chargeStarted = 1;
                break;
            }
            case -2: {
                this.angleUpFlag = 1;
                break;
            }
            case -1: {
                this.angleDownFlag = 1;
                break;
            }
            case 54: {
                break;
            }
            case 52: {
                break;
            }
        }
    }

    /**
     * Loads nothing; paint, resetRound and handlePointer read images that only the three-argument
     * constructor sets.
     */
    public KickScene() {
    }

    /**
     * Nearest-neighbour scale that keeps alpha: 200×100 to 400×50 maps target row 10 to source row
     * 20 and column 399 to column 199. If anything throws, including an Error such as running out
     * of memory, the source comes back unscaled, so callers can get the original size.
     */
    public static Image scaleImage(Image source, int targetWidth, int targetHeight) {
        try {
            int width = source.getWidth();
            int width1 = source.getWidth();
            int height = source.getHeight();
            int[] rgbData = new int[width1 * height];
            source.getRGB(rgbData, 0, width, 0, 0, width1, height);
            int[] rgbTarget = new int[targetWidth * targetHeight];
            for (int y = 0; y < targetHeight; ++y) {
                int tgtOffset = y * targetWidth;
                // Multiplying before dividing keeps the integer row index below height.
                int srcOffset = y * height / targetHeight * width;
                for (int x = 0; x < targetWidth; ++x) {
                    rgbTarget[tgtOffset + x] = rgbData[srcOffset + x * width1 / targetWidth];
                }
            }
            return Image.createRGBImage(rgbTarget, targetWidth, targetHeight, true);
        }
        catch (Exception e) {
        }
        catch (Error e) {
        }
        return source;
    }

    /**
     * Multiplies before dividing and truncates, so percentOf(333, 10) is 33; argument order does
     * not matter.
     */
    public static int percentOf(int number, int percent) {
        return number * percent / 100;
    }

    // Nearest-neighbour rotation using 8-bit fixed-point sine and cosine.
    private static Image rotateImage(Image source, float degrees) {
        // Output keeps the source size, so rotated corners are cut off.
        int width = source.getWidth();
        int height = source.getHeight();
        int[] srcArray = new int[width * height];
        source.getRGB(srcArray, 0, width, 0, 0, width, height);
        int[] dstArray = new int[width * height];
        double radians = degrees * Math.PI / 180.0;
        float sinVal = (float)Math.sin(radians);
        float cosVal = (float)Math.cos(radians);
        int sinFixed = (int)(sinVal * 256.0f);
        int cosFixed = (int)(cosVal * 256.0f);
        // Works backwards: each destination pixel is offset from the centre and rotated back by
        // the angle to find its source pixel.
        int deltaY = -(height >> 1);
        for (int y = 0; y < height; ++y) {
            int deltaX = -(width >> 1);
            for (int x = 0; x < width; ++x) {
                // + binds tighter than >>, so the whole sum is shifted, flooring negatives; at
                // 90°, sinFixed is 256 and cosFixed 0, so destination offset (1, 0) reads source
                // offset (0, −1).
                int srcX = deltaX * cosFixed + deltaY * sinFixed >> 8;
                int srcY = -deltaX * sinFixed + deltaY * cosFixed >> 8;
                srcX += width >> 1;
                srcY += height >> 1;
                // Clamping fills areas that map outside the source with stretched border pixels
                // rather than transparency.
                if (srcX < 0) {
                    srcX = 0;
                }
                if (srcY < 0) {
                    srcY = 0;
                }
                if (srcX > width - 1) {
                    srcX = width - 1;
                }
                if (srcY > height - 1) {
                    srcY = height - 1;
                }
                dstArray[x + y * width] = srcArray[srcX + srcY * width];
                ++deltaX;
            }
            ++deltaY;
        }
        return Image.createRGBImage(dstArray, width, height, true);
    }

    /**
     * Returns min up to max - 1, so max must exceed min; equal bounds divide by zero. ImageUtils
     * keeps the one generator, so that target x and y drawn back to back differ.
     */
    private static float randomInRange(int min, int max) {
        return ImageUtils.randomInRange(min, max);
    }
}
