/*
 * Runs one target-shooting round, where each paint call both draws the scene and advances the game
 * by one step. Before a shot, flags set by handleAction (which pointerPressed calls for taps) pan
 * the view, step the draw image through its ten frames while raising launch speed, or turn the
 * launch angle. Once fired, the hook follows a path whose angle grows 2 degrees per frame and
 * leaves a dotted trail. The shot ends when the hook touches one of four ring sprites on the
 * target, scoring 25 to 100, or falls below the screen; action -5 then restarts it. Arrows count
 * down from 10, and at zero the score is saved and the canvas switches to its game-over state.
 */
package unnamed;

import com.dortavex.efishing.EnjoyFishingMidlet;
import com.dortavex.efishing.Hook;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FishingScreen {
	private Image hookImage;
	private Image hookImageBase;
	private Image hudIcon;
	private Image target1Image;
	private Image target2Image;
	private Image background;
	private Image arrowImage;
	Image groundImage;
	private Image targetLineImages[];
	private Sprite hookSprite;
	private Sprite targetLineSprites[];
	private Image frameImages[];
	/**
	 * World-space trail points of the fired hook, stored as decimal strings and parsed back in
	 * paint; one entry is added per step in flight, and nothing in this class clears them.
	 */
	Vector arcXs;
	Vector arcYs;
	private TargetCanvas canvas;
	private int screenWidth;
	int screenHeight;
	private Image rightKeyImage;
	private Image leftKeyImage;
	private Image upKeyImage;
	private Image downKeyImage;
	private int hookX;
	int hookY;
	private float launchSpeed;
	/**
	 * Travel direction in degrees; rotationAngle always equals launchAngle minus 180, since they
	 * start at 135 and -45 and every change adds the same amount to both.
	 */
	float launchAngle;
	private float rotationAngle;
	/**
	 * fired and finished are 0/1 flags: fired 1 with finished 0 means in flight, and both 1 means
	 * the shot has ended and waits for action -5.
	 */
	byte fired;
	int arcCount;
	byte finished;
	private int score;
	SoundClip shootSound;
	private SoundClip hitSound;
	SoundClip gripSound;
	private byte hasScored;
	private byte showPoints;
	private byte arrowsLeft;
	private byte frameIndex;
	private byte frameTick;
	private byte lastPoints;
	private int popupOffset;
	/**
	 * Input flags set to 1 by handleAction and read on each paint; this class never sets them back
	 * to 0.
	 */
	byte movingRight;
	byte gripping;
	byte aimingDown;
	byte aimingUp;
	/**
	 * Set only when a ring is hit; it tells action -5 to pick a new target position before
	 * resetting the shot.
	 */
	private byte pendingReset;
	private int targetX;
	private int targetY;

	/**
	 * Loads sounds and images, scales them to the screen and places the hook at the horizontal
	 * centre on the ground top; a load failure is printed and skips the rest of the try block.
	 */
	public FishingScreen(final TargetCanvas gameCanvas, final int screenWidth, final int screenHeight) {
		super();
		this.launchSpeed = 5.0f;
		this.launchAngle = 135.0f;
		this.rotationAngle = -45.0f;
		this.fired = 0;
		this.arcCount = -1;
		this.finished = 0;
		this.hasScored = 0;
		this.showPoints = 0;
		this.arrowsLeft = 10;
		this.frameIndex = 0;
		this.canvas = gameCanvas;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.arcXs = new Vector();
		this.arcYs = new Vector();
		this.frameImages = new Image[10];
		this.hookX = this.screenWidth / 2;
		this.shootSound = new SoundClip();
		this.shootSound.load("/sound7.amr", 0);
		this.gripSound = new SoundClip();
		this.gripSound.load("/arrow-grip.amr", 1);
		this.hitSound = new SoundClip();
		this.hitSound.load("/sound4.amr", 1);
		try {
			for (int i = 0; i < 10; ++i) {
				this.frameImages[i] = Image.createImage("/" + i + ".png");
			}
			this.arrowImage = this.frameImages[1];
			this.arrowImage = Image.createImage("/without-arrow.png");
			// The arrow image that is kept is frame 0 rotated by -45 degrees, matching the
			// starting launch angle of 135.
			this.arrowImage = ImageUtils.rotateImage(this.frameImages[this.frameIndex], this.rotationAngle);
			this.hookImage = Image.createImage("/Untitled.png");
			this.hookImageBase = this.hookImage;
			this.hudIcon = this.hookImage;
			this.background = Image.createImage("/bg.png");
			this.groundImage = Image.createImage("/Untitled22.png");
			// Backgrounds are 400 wide, the same span the view can pan; the ground is 11% of
			// screen height, e.g. 35 pixels for a 320-high screen.
			this.background = ImageUtils.scaleImage(this.background, 400, this.screenHeight);
			this.groundImage = ImageUtils.scaleImage(this.groundImage, this.screenWidth, ImageUtils.percentOf(11, this.screenHeight));
			this.targetLineImages = new Image[4];
			this.targetLineSprites = new Sprite[4];
			this.target1Image = Image.createImage("/target_1.png");
			this.target2Image = Image.createImage("/target_2.png");
			this.targetLineImages[0] = Image.createImage("/target_line1.png");
			this.targetLineImages[1] = Image.createImage("/target_line2.png");
			this.targetLineImages[2] = Image.createImage("/target_line3.png");
			this.targetLineImages[3] = Image.createImage("/target_line4.png");
			this.hookSprite = new Sprite(this.hookImage);
			for (int j = 0; j < 4; ++j) {
				this.targetLineSprites[j] = new Sprite(this.targetLineImages[j]);
				// These starting ring positions are replaced in every paint, which puts the rings
				// on the target.
				this.targetLineSprites[j].setRefPixelPosition(this.screenWidth + this.screenWidth / 2 - this.targetLineSprites[j].getWidth() / 2, this.screenHeight - this.screenHeight / 4 - this.targetLineSprites[j].getHeight() + 10);
			}
			this.hookY = this.screenHeight - this.groundImage.getHeight();
			this.hookSprite.setRefPixelPosition(this.hookX - this.hookSprite.getWidth() / 2, this.hookY - this.hookSprite.getHeight() / 2);
			this.rightKeyImage = Image.createImage("/res/game/RIghtkey.png");
			this.leftKeyImage = Image.createImage("/res/game/Liftkey.png");
			this.upKeyImage = Image.createImage("/res/game/UPKey.png");
			this.downKeyImage = Image.createImage("/res/game/DownKey.png");
			// Key images become squares of 10% of screen height, e.g. 32 pixels on a 320-high
			// screen.
			this.rightKeyImage = ImageUtils.scaleImage(this.rightKeyImage, ImageUtils.percentOf(screenHeight, 10), ImageUtils.percentOf(screenHeight, 10));
			this.leftKeyImage = ImageUtils.scaleImage(this.leftKeyImage, ImageUtils.percentOf(screenHeight, 10), ImageUtils.percentOf(screenHeight, 10));
			this.upKeyImage = ImageUtils.scaleImage(this.upKeyImage, ImageUtils.percentOf(screenHeight, 10), ImageUtils.percentOf(screenHeight, 10));
			this.downKeyImage = ImageUtils.scaleImage(this.downKeyImage, ImageUtils.percentOf(screenHeight, 10), ImageUtils.percentOf(screenHeight, 10));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// y lies between the top bar plus one target height and the ground top; x lies in
		// [screenWidth, screenWidth/2 + 400), e.g. 240 to 519 on a 240-wide screen.
		this.targetY = (int) ImageUtils.randomInRange(this.canvas.topBar.getTopAdHeight() + this.target1Image.getHeight(), this.screenHeight - this.groundImage.getHeight());
		this.targetX = (int) ImageUtils.randomInRange(this.screenWidth, this.screenWidth / 2 + 400);
	}

	/**
	 * Order matters: world drawing under the camera shift, then scoring, then flight or pre-shot
	 * input, then the screen-fixed overlay and the game-over check.
	 */
	protected final void paint(final Graphics g) {
		// Shifts to world space so the hook's x, capped at 400 + screenWidth/2, sits at the clip
		// centre; the -1 call below undoes it before screen-fixed drawing.
		this.translateCamera(g, g.getClipWidth() / 2, 1);
		// Anchor 33 is HCENTER|BOTTOM, so three background copies sit side by side with their
		// bottoms on the ground top.
		g.drawImage(this.background, this.screenWidth / 2, this.screenHeight - this.groundImage.getHeight(), 33);
		g.drawImage(this.background, this.screenWidth / 2 + this.background.getWidth(), this.screenHeight - this.groundImage.getHeight(), 33);
		g.drawImage(this.background, this.screenWidth / 2 + (this.background.getWidth() << 1), this.screenHeight - this.groundImage.getHeight(), 33);
		g.drawImage(this.target1Image, this.targetX, this.targetY, 33);
		g.setColor(3356955);
		g.fillRect(this.targetX - this.target1Image.getWidth() / 4, this.targetY - 10, this.targetX - (this.targetX - this.target1Image.getWidth() / 4) + this.target1Image.getWidth() / 4, this.screenHeight - this.targetY);
		for (int i = 0; i < 4; ++i) {
			// All four rings are bottom-centred on the target point, so which of them the hook
			// overlaps decides the score.
			this.targetLineSprites[i].setRefPixelPosition(this.targetX - this.targetLineSprites[i].getWidth() / 2, this.targetY - this.targetLineSprites[i].getHeight());
		}
		this.hookSprite.setRefPixelPosition(this.hookX - this.hookSprite.getWidth() / 2, this.hookY - this.hookSprite.getHeight());
		// Rotating the base copy, not the previous result, keeps every frame one rotation away
		// from the source.
		this.hookImage = ImageUtils.rotateImage(this.hookImageBase, this.rotationAngle);
		g.setColor(8323072);
		g.drawImage(this.arrowImage, this.screenWidth / 2 - this.hookSprite.getWidth() / 2, this.screenHeight - this.groundImage.getHeight() - this.hookSprite.getHeight(), 0);
		// In flight the sprite carries the rotated image, so collisions use it; before firing the
		// hook is drawn at the launch point instead.
		if (this.fired == 1) {
			this.hookSprite.setImage(this.hookImage, this.hookImage.getWidth(), this.hookImage.getHeight());
			this.hookSprite.paint(g);
		} else {
			g.drawImage(this.hookImage, this.screenWidth / 2 - this.hookSprite.getWidth() / 2, this.screenHeight - this.groundImage.getHeight() - this.hookSprite.getHeight(), 0);
		}
		// arcCount starts at -1 and stays one below the stored count, so this draws points 1 to
		// arcCount-1, skipping the first and the newest.
		for (int i = 0; i < this.arcCount; ++i) {
			if (i > 0) {
				g.fillArc(Integer.parseInt((String) this.arcXs.elementAt(i)), Integer.parseInt((String) this.arcYs.elementAt(i)), 4, 4, 0, 360);
			}
		}
		g.drawImage(this.target2Image, this.targetX, this.targetY, 33);
		this.translateCamera(g, g.getClipWidth() / 2, -1);
		// Rings are tested from index 3 down; the first hit sets finished, which fails the test
		// for the rest, so a shot scores once.
		for (int i = 3; i >= 0; --i) {
			if (this.fired == 1 && this.finished == 0 && this.hookSprite.collidesWith(this.targetLineSprites[i], true)) {
				this.showPoints = 1;
				if (i == 0) {
					this.lastPoints = 100;
					this.score += 100;
					++this.arrowsLeft;
				} else if (i == 1) {
					this.lastPoints = 75;
					this.score += 75;
				} else if (i == 2) {
					this.lastPoints = 50;
					this.score += 50;
				} else if (i == 3) {
					this.lastPoints = 25;
					this.score += 25;
				}
				if (this.hasScored == 0) {
					if (!EnjoyFishingMidlet.isNokiaAsha501()) {
						SoundClip.stop(this.shootSound.player);
						this.hitSound.play(1, this.hitSound.player);
					}
					this.hasScored = 1;
				}
				this.finished = 1;
				this.pendingReset = 1;
				// A 100-point hit added one arrow above, so it costs no arrow in total.
				--this.arrowsLeft;
				System.out.println("CheckCollision");
			}
		}
		if (this.fired == 1 && this.finished == 0) {
			// Moves launchSpeed units along launchAngle with y pointing down; at speed 5 and 135
			// degrees, (120, 200) becomes (123, 196) after truncation.
			this.hookX = (int) (this.hookX - this.launchSpeed * Math.cos(Math.toRadians(this.launchAngle)));
			this.hookY = (int) (this.hookY - this.launchSpeed * Math.sin(Math.toRadians(this.launchAngle)));
			// The angle bends 2 degrees per step toward 270, straight down; past 180 the sine
			// turns negative and the hook falls.
			if (this.hookY <= this.screenHeight && this.launchAngle < 270.0f) {
				this.launchAngle += 2.0f;
				this.rotationAngle += 2.0f;
			}
		}
		// Falling past the bottom costs an arrow only once, because the finished guard stops
		// repeats on later frames.
		if (this.hookY > this.screenHeight) {
			if (this.finished == 0) {
				--this.arrowsLeft;
			}
			this.finished = 1;
		}
		if (this.fired == 1 && this.finished == 0) {
			this.arcXs.addElement(new StringBuffer().append(this.hookX).toString());
			final int n = this.hookY - this.hookSprite.getHeight() / 2;
			this.arcYs.addElement(new StringBuffer().append(n).toString());
			++this.arcCount;
		} else if (this.fired == 0) {
			// Before firing, hookX doubles as the camera position: movingRight pans 10 per frame
			// up to 400 + screenWidth/2, otherwise the view slides back to the centre; drawing
			// back and aiming run only when neither pan applies.
			if (this.movingRight == 1 && this.fired == 0 && this.hookX < 400 + this.screenWidth / 2) {
				this.hookX += 10;
			} else if (this.movingRight == 0 && this.hookX > this.screenWidth / 2 && this.fired == 0) {
				this.hookX -= 10;
			} else if (this.gripping == 1) {
				// Each held frame adds 1.2 to speed, and every second frame shows the next image;
				// frame 9 comes after 18 frames, at speed 5 + 18 × 1.2 = 26.6, and holding longer
				// does nothing.
				if (this.frameIndex < 9) {
					if (!EnjoyFishingMidlet.isNokiaAsha501() && !this.gripSound.played) {
						this.gripSound.play(1, this.gripSound.player);
						this.gripSound.played = true;
					}
					if (this.frameTick == 1) {
						++this.frameIndex;
						this.arrowImage = ImageUtils.rotateImage(this.frameImages[this.frameIndex], this.rotationAngle);
					}
					++this.frameTick;
					if (this.frameTick > 1) {
						this.frameTick = 0;
					}
					this.launchSpeed += 1.2f;
				}
			} else if (this.aimingDown == 1) {
				// Aim stays between 100 and 190 degrees in steps of 5: from 135 that is 7 steps
				// down or 11 up; 180 is level, and lower values point higher.
				if (this.launchAngle > 100.0f) {
					this.launchAngle -= 5.0f;
					this.rotationAngle -= 5.0f;
					this.arrowImage = ImageUtils.rotateImage(this.frameImages[this.frameIndex], this.rotationAngle);
				}
			} else if (this.aimingUp == 1 && this.launchAngle < 190.0f) {
				this.launchAngle += 5.0f;
				this.rotationAngle += 5.0f;
				this.arrowImage = ImageUtils.rotateImage(this.frameImages[this.frameIndex], this.rotationAngle);
			}
		}
		g.drawImage(this.groundImage, 0, this.screenHeight - this.groundImage.getHeight(), 0);
		// Anchor 36 is LEFT|BOTTOM and 20 is TOP|LEFT, so the up key's bottom sits one key height
		// above the down key's top.
		if (Hook.pressed) {
			g.drawImage(this.leftKeyImage, 0, this.screenHeight - ImageUtils.percentOf(this.screenHeight, 20), 36);
			g.drawImage(this.rightKeyImage, this.screenWidth - ImageUtils.percentOf(this.screenWidth, 10), this.screenHeight - ImageUtils.percentOf(this.screenHeight, 20), 36);
			g.drawImage(this.upKeyImage, (this.upKeyImage.getHeight() << 1) + this.upKeyImage.getHeight() / 2, this.screenHeight - ImageUtils.percentOf(this.screenHeight, 20) - this.upKeyImage.getHeight(), 36);
			g.drawImage(this.downKeyImage, (this.upKeyImage.getHeight() << 1) + this.upKeyImage.getHeight() / 2, this.screenHeight - ImageUtils.percentOf(this.screenHeight, 20), 20);
		}
		g.setColor(0);
		// Screens at least 240 high get the icon and wider line spacing; smaller ones get plain
		// text lines.
		if (this.screenHeight >= 240) {
			g.drawImage(this.hudIcon, 1, this.canvas.topBar.getTopAdHeight() - this.hookImage.getHeight() / 2 + 20, 0);
			g.drawString(new StringBuffer().append("Arrow:").append(this.arrowsLeft).toString(), 1 + this.hookImage.getWidth() / 2, this.canvas.topBar.getTopAdHeight() + 20, 33);
			g.drawString(new StringBuffer().append("Point:").append(this.score).toString(), 1 + this.hookImage.getWidth() / 2, this.canvas.topBar.getTopAdHeight() + 40, 33);
		} else {
			g.drawString(new StringBuffer().append("Arrow:").append(this.arrowsLeft).toString(), 1, this.canvas.topBar.getTopAdHeight() + 15, 0);
			g.drawString(new StringBuffer().append("Point:").append(this.score).toString(), 1, this.canvas.topBar.getTopAdHeight() + 25, 0);
		}
		// The points popup switches between two colours with the parity of its offset and rises 3
		// pixels per frame (1 on small screens) until the offset reaches hookY.
		if (this.showPoints == 1) {
			if (this.popupOffset % 2 == 0) {
				g.setColor(9983);
			} else {
				g.setColor(7405352);
			}
			g.drawString(new StringBuffer().append("+").append(this.lastPoints).toString(), this.screenWidth / 2, this.hookY - this.hookImage.getHeight() / 2 - this.popupOffset, 17);
			if (this.lastPoints == 100) {
				g.drawString("+Arrow", this.screenWidth / 2, this.hookY - this.hookImage.getHeight() / 2 - 20 - this.popupOffset, 17);
			}
			if (this.popupOffset < this.screenHeight - (this.screenHeight - this.hookY)) {
				if (this.screenHeight >= 240) {
					this.popupOffset += 3;
				} else {
					++this.popupOffset;
				}
			}
		}
		// At zero arrows the score is written under HighScore, the arrow count and shot are reset,
		// and the canvas moves to its game-over state.
		if (this.arrowsLeft == 0) {
			System.out.println("gameOverScreen---------------------");
			RecordStorage.saveValue("HighScore", new StringBuffer().append("").append(this.score).toString());
			this.arrowsLeft = 10;
			this.resetShot();
			this.canvas.screenState = this.canvas.gameOverState;
		}
	}

	/**
	 * Translates by n2 × (n − min(hookX, 400 + screenWidth/2)), so calls with n2 = 1 and then -1
	 * cancel; with a 240 clip and hookX 300 the shift is -180.
	 */
	private void translateCamera(final Graphics g, final int n, final int n2) {
		if (this.hookX < 400 + this.screenWidth / 2) {
			g.translate(n2 * (n - this.hookX), 0);
		} else {
			g.translate(n2 * (n - (400 + this.screenWidth / 2)), 0);
		}
	}

	/**
	 * Restores the launch state for a new shot; arrowsLeft, score, the trail vectors and the input
	 * flags keep their values.
	 */
	private void resetShot() {
		this.showPoints = 0;
		this.hasScored = 0;
		this.launchSpeed = 5.0f;
		this.rotationAngle = -45.0f;
		this.launchAngle = 135.0f;
		this.hookX = this.screenWidth / 2;
		this.hookY = this.screenHeight - this.groundImage.getHeight();
		this.fired = 0;
		this.finished = 0;
		this.frameIndex = 0;
		this.arrowImage = ImageUtils.rotateImage(this.frameImages[this.frameIndex], this.rotationAngle);
		this.popupOffset = 0;
	}

	/**
	 * Any tap after a finished shot gives -5; otherwise taps between 65% and 85% of screen height
	 * at the left edge (x below two key heights) or right edge give -3 or -4, and the column two
	 * to four key heights across gives -2 below H − 20% − keyHeight and -1 in the three key
	 * heights above that.
	 */
	protected final void pointerPressed(final int n, final int n2) {
		if (this.finished == 1 && this.fired == 1) {
			this.handleAction(-5);
		} else if (n > 0 && n < this.upKeyImage.getHeight() << 1 && n2 > this.screenHeight - ImageUtils.percentOf(this.screenHeight, 35) && n2 < this.screenHeight - ImageUtils.percentOf(this.screenHeight, 15)) {
			this.handleAction(-3);
		} else if (n > this.screenWidth - (this.upKeyImage.getHeight() << 1) && n2 > this.screenHeight - ImageUtils.percentOf(this.screenHeight, 35) && n2 < this.screenHeight - ImageUtils.percentOf(this.screenHeight, 15)) {
			this.handleAction(-4);
		} else if (n > this.upKeyImage.getHeight() << 1 && n < this.upKeyImage.getHeight() << 2 && n2 > this.screenHeight - ImageUtils.percentOf(this.screenHeight, 20) - this.upKeyImage.getHeight()) {
			this.handleAction(-2);
		} else if (n > this.upKeyImage.getHeight() << 1 && n < this.upKeyImage.getHeight() << 2 && n2 > this.screenHeight - ImageUtils.percentOf(this.screenHeight, 20) - (this.upKeyImage.getHeight() << 2) && n2 < this.screenHeight - ImageUtils.percentOf(this.screenHeight, 20) - this.upKeyImage.getHeight()) {
			this.handleAction(-1);
		}
	}

	/**
	 * -5 restarts a finished shot, first moving the target if it was hit; -3 starts drawing back
	 * only before a shot; -4, -2 and -1 only raise the pan and aim flags; other codes, 54 and 52
	 * included, do nothing.
	 */
	protected final void handleAction(final int n) {
		switch (n) {
		case -5:
			if ((this.finished != 0 || this.fired != 0) && this.finished == 1 && this.fired == 1) {
				if (this.pendingReset == 1) {
					this.targetY = (int) ImageUtils.randomInRange(this.canvas.topBar.getTopAdHeight() + this.target1Image.getHeight(), this.screenHeight - this.groundImage.getHeight());
					this.targetX = (int) ImageUtils.randomInRange(this.screenWidth, this.screenWidth / 2 + 400);
					this.pendingReset = 0;
				}
				this.resetShot();
				break;
			}
			break;
		case -3:
			if (this.fired == 0 && this.finished == 0) {
				this.gripping = 1;
				break;
			}
			break;
		case -4:
			this.movingRight = 1;
			break;
		case -2:
			this.aimingUp = 1;
			break;
		case -1:
			this.aimingDown = 1;
			break;
		case 54: {
		}
		case 52: {
		}
		}
	}
}
