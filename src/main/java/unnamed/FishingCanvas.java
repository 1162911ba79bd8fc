/*
 * Runs a snake game with fish, bonuses and barriers between two ad bands, switching screens
 * through the state codes below. The constructor loads and scales every image, builds the level
 * grid, the snake and the ad manager, publishes itself as instance and starts the tick task. Each
 * tick, updateGame respawns the fish, bonus and barriers for the current level. Meanwhile paint
 * draws the current screen, checks hits, counts bonuses toward the level target and draws the ad
 * bands and soft-key labels. Keys, taps and the BACK command move between screens and steer the
 * snake, and full-screen ads return through handleCallback and pendingState.
 */
package unnamed;

import com.dortavex.efishing.Hook;
import com.dortavex.efishing.EnjoyFishingMidlet;
import com.dortavex.efishing.MenuPanel;
import com.dortavex.efishing.LevelInfo;
import com.dortavex.efishing.LevelSelectionImages;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import obsatra.AdsListener;
import obsatra.AdsManager;

/**
 * Full-screen canvas for the snake game, run as a state machine on the int state fields below. A
 * Timer calls updateGame and repaint every 100 ms. Collision checks and level-up checks run inside
 * paint.
 */
public final class FishingCanvas extends Canvas implements CommandListener, AdsListener, DataListener {

	private int unusedTick = 0;

	/**
	 * Screen codes compared with == against currentState; paint and the input handlers test them
	 * one branch at a time.
	 */
	private int stateRunning = 0;
	private int stateLevelUp = 1;
	public int stateGameOver = 2;
	private int stateAd = 3;
	private int stateNextLevel = 4;
	private int stateResumeScreen = 5;
	private int stateLevelMap = 6;
	private int stateLevelSelect = 7;
	/**
	 * Starting on the level map makes the level grid the first screen, and play begins only after
	 * a level is picked.
	 */
	public int currentState = stateLevelMap;
	/**
	 * Set to stateNextLevel when -6 restarts or resumes play, and cleared to 0 by pointerReleased,
	 * which skips its log line while it is set.
	 */
	private int pressedState = 0;
	private SnakeGame snake;
	private AdsManager adsManager;
	private MenuPanel infoPanel = new MenuPanel();
	private Timer gameTimer;
	/**
	 * Set by the constructor; Barrier reads its height while scaling, so barriers can be built
	 * only after a canvas exists.
	 */
	public static FishingCanvas instance;
	private Image levelUpImage;
	private Image gameOverImage;
	private Image pauseImage;
	private Image backgroundImage;
	private Image okImage;
	private Image tryAgainImage;
	private Image backImage;
	private Image nextLevelImage;
	private Image pauseButtonImage;
	private Image resumeImage;
	/**
	 * -1 means nothing pending and -11 means return to the main canvas; any other value is the
	 * state handleCallback moves to once the full-screen ad closes.
	 */
	private int pendingState = -1;
	private static int screenWidth, screenHeight;
	private Font hudFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private LevelSelectionImages levelGrid;
	private Command backCommand;
	private MovingFish fish;
	/**
	 * 1-based level, set by selectLevel to the picked index plus one; it is 0 until then.
	 */
	private int level;
	private int levelTarget = 0;
	private Image upImage;
	private Image actionImage;
	private Image rightImage;
	private Image leftImage;
	private Image downImage;
	private int canvasWidth;
	private int canvasHeight;

	private AnimatedSprite bonus;

	/**
	 * Two slots per row; a null slot is refilled by updateGame once the level is high enough, and
	 * a barrier hit empties its slot.
	 */
	private Barrier[] topBarriers;
	private int bonusesEaten;
	private Barrier[] bottomBarriers;

	/**
	 * Ad band heights cached once after construction for the info panel layout; paint asks the ad
	 * manager again on each frame.
	 */
	private int adTopOffset;
	private int adBottomOffset;

	public FishingCanvas() {
		try {
			// Full-screen mode is set before the size is read, so screenWidth and screenHeight
			// cover the whole display.
			setFullScreenMode(true);
			instance = this;
			screenWidth = getWidth();
			screenHeight = getHeight();
			// Only on this device is a BACK command added; elsewhere the bottom-right "back" label
			// drawn by paint does the same job.
			if (EnjoyFishingMidlet.isNokiaAsha501()) {
				backCommand = new Command("BACK", Command.BACK, 1);
				this.addCommand(backCommand);
				this.setCommandListener(this);
			}
			topBarriers = new Barrier[2];
			bottomBarriers = new Barrier[2];
			// The canvas itself is passed as both listener arguments.
			adsManager = AdsManager.getInstance(EnjoyFishingMidlet.midlet, screenWidth,
					screenHeight, this, this, EnjoyFishingMidlet.adsFlag);
			adsManager.setAutoRefresh(false);
			adsManager.setBackgroundColor(0x6bdff);
			backgroundImage = Image.createImage("/res/game/background.png");
			backgroundImage = ImageUtils.scaleImage(backgroundImage, screenWidth,
					screenHeight);
			levelUpImage = Image.createImage("/res/game/levelUp.png");
			levelUpImage = ImageUtils.scaleImage(levelUpImage, screenWidth,
					levelUpImage.getHeight());
			gameOverImage = Image.createImage("/res/game/gameOver.png");
			gameOverImage = ImageUtils.scaleImage(gameOverImage, screenWidth,
					gameOverImage.getHeight());
			okImage = Image.createImage("/res/game/ok.png");

			pauseButtonImage = Image.createImage("/res/game/pause.png");
			// Soft-key images are a quarter of the width by a tenth of the height; the corner tap
			// boxes in pointerPressed reuse backImage's size.
			pauseButtonImage = ImageUtils.scaleImage(pauseButtonImage, ImageUtils
					.percentOf(getWidth(), 25), ImageUtils.percentOf(getHeight(), 10));
			resumeImage = Image.createImage("/res/game/resum.png");
			resumeImage = ImageUtils.scaleImage(resumeImage,
					ImageUtils.percentOf(getWidth(), 25), ImageUtils.percentOf(getHeight(), 10));
			backImage = Image.createImage("/res/game/back.png");
			backImage = ImageUtils.scaleImage(backImage,
					ImageUtils.percentOf(getWidth(), 25), ImageUtils.percentOf(getHeight(), 10));
			nextLevelImage = Image.createImage("/res/game/nextLevel.png");
			tryAgainImage = Image.createImage("/res/game/tryAgain.png");
			tryAgainImage = ImageUtils.scaleImage(tryAgainImage, ImageUtils
					.percentOf(getWidth(), 25), ImageUtils.percentOf(getHeight(), 10));

			pauseImage = Image.createImage("/res/game/pauseImg.png");
			pauseImage = ImageUtils.scaleImage(pauseImage, getWidth(),
					pauseImage.getHeight());
			// The action image loads the same file as okImage but is scaled separately, to the pad
			// size.
			upImage = Image.createImage("/res/game/up.png");
			actionImage = Image.createImage("/res/game/ok.png");
			downImage = Image.createImage("/res/game/down.png");
			leftImage = Image.createImage("/res/game/left.png");
			rightImage = Image.createImage("/res/game/right.png");

			// The five pad images share one size, a fifth of the width by 15% of the height, which
			// both the stacked layout in paint and the tap boxes in pointerPressed depend on.
			upImage = ImageUtils.scaleImage(upImage, ImageUtils.percentOf(getWidth(), 20), ImageUtils
					.percentOf(getHeight(), 15));
			actionImage = ImageUtils.scaleImage(actionImage, ImageUtils.percentOf(
					getWidth(), 20), ImageUtils.percentOf(getHeight(), 15));
			downImage = ImageUtils.scaleImage(downImage, ImageUtils.percentOf(getWidth(), 20), ImageUtils
					.percentOf(getHeight(), 15));
			leftImage = ImageUtils.scaleImage(leftImage, ImageUtils.percentOf(getWidth(), 20), ImageUtils
					.percentOf(getHeight(), 15));
			rightImage = ImageUtils.scaleImage(rightImage, ImageUtils
					.percentOf(getWidth(), 20), ImageUtils.percentOf(getHeight(), 15));
			// All ten levels start unlocked. paint calls unlockLevel again each time a level
			// is cleared.
			levelGrid = new LevelSelectionImages(screenWidth, screenHeight, 10, this);
			this.levelGrid.unlockLevel(10);

			// SnakeGame takes height first, then width, which is the reverse of LevelSelectionImages.
			this.snake = new SnakeGame(screenHeight, screenWidth);
			// Instance copies of the screen size, used by the pad layout and its tap boxes.
			canvasWidth = this.getWidth();
			canvasHeight = this.getHeight();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		adTopOffset = adsManager.getTopAdHeight();
		adBottomOffset = adsManager.getBottomAdHeight();
		// The screen height minus both ad bands. For example, 320 - (50 + 50) = 220 gives an
		// info panel 210 high.
		int boardHeight = screenHeight - (adTopOffset + adBottomOffset);
		infoPanel.setSize(ImageUtils.percentOf(screenWidth, 96),
				boardHeight - 10);
		infoPanel.setPosition(ImageUtils.percentOf(screenWidth, 2),
				adTopOffset + 6);
		// The timer is created once per canvas, and the first tick has no delay.
		if (gameTimer == null) {
			gameTimer = new Timer();
			gameTimer.schedule(new GameTickTask(this), 0L, 100L);
		}
	}

	protected final void paint(Graphics g) {

		// Marks this canvas as the one owning callbacks: handleCallback forwards elsewhere when
		// the value is 1, and commandAction acts only when it is 2.
		EnjoyFishingMidlet.callbackOwner = 2;

		// The white fill clears the frame before the full-screen background is centred on it.
		g.setColor(0xffffff);

		g.setFont(hudFont);

		/* bg */
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2,
				Graphics.HCENTER | Graphics.VCENTER);

		if (currentState == stateRunning) {

			// call the game paint method
			snake.paint(g);
			g.drawString(new StringBuffer().append("Score: ")
					.append(this.snake.score).toString(), 5, adsManager
					.getTopAdHeight(), Graphics.TOP | Graphics.LEFT);

			g
					.drawString(new StringBuffer().append("Level").append(
							level).toString(), this.getWidth(), adsManager
							.getTopAdHeight(), Graphics.TOP | Graphics.RIGHT);

			if (fish != null) {
				fish.draw(g);
			}
			if (bonus != null) {
				bonus.paint(g);
			}
		
			if(level >= 6) {
				paintBottomBarrier(g);
			}

			if (level >= 3) {
				paintTopBarrier(g);
			}

			// Runs after the objects are drawn, so a fish or bonus hit this frame stays visible
			// until the next paint, and the game-over screen from endGame shows from then on.
			checkCollisions();

			// Targets: level 1 needs 25 bonuses, 2 to 5 need 30, 6 needs 35, 7 needs 40, 8 needs
			// 30, and 9 and 10 need 40; any other level keeps the previous target.
			if (level == 1) {
				levelTarget = 25;
			} else if (level == 2) {
				levelTarget = 30;
			} else if (level == 3 || level == 4 || level == 5) {
				levelTarget = 30;
			} else if (level == 6) {
				levelTarget = 35;
			} else if (level == 7) {
				levelTarget = 40;
			} else if (level == 8) {
				levelTarget = 30;
			} else if (level == 9 || level == 10) {
				levelTarget = 40;
			}

			// bonusesEaten counts bonus pickups only. On reaching the target, the full-screen ad
			// shows first, and handleCallback then moves to the level-up screen through
			// pendingState.
			if (bonusesEaten >= levelTarget) {
				// For example, at level 2 the 30th bonus makes level 3, unlocks it in the grid and
				// resets the count to 0.
				this.level++;
				this.bonusesEaten = 0;
				this.levelGrid.unlockLevel(level);
				pendingState = stateLevelUp;
				currentState = stateAd;
			}
			// When set, the pad is drawn. Up, action and down are stacked upward from the bottom
			// ad band by the down and action heights. Left and right sit either side of half the
			// up width, with their tops on the action centre line.
			if (Hook.pressed) {
				g.drawImage(upImage, canvasWidth / 2, canvasHeight
						- adsManager.getBottomAdHeight() - this.downImage.getHeight()
						- this.actionImage.getHeight(),
						Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(actionImage, canvasWidth / 2, canvasHeight
						- adsManager.getBottomAdHeight() - this.downImage.getHeight(),
						Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(downImage, canvasWidth / 2, canvasHeight
						- adsManager.getBottomAdHeight(), Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(leftImage, canvasWidth / 2 - this.upImage.getWidth()
						/ 2, canvasHeight - adsManager.getBottomAdHeight()
						- this.downImage.getHeight(), Graphics.TOP
						| Graphics.RIGHT
						);
				g.drawImage(rightImage, canvasWidth / 2
						+ this.upImage.getWidth() / 2, canvasHeight
						- adsManager.getBottomAdHeight() - this.downImage.getHeight(),
						Graphics.TOP | Graphics.LEFT
						);

			}

		} else if (currentState == stateLevelUp) {
			g.drawImage(levelUpImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} else if (currentState == stateGameOver) {
			g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} else if (currentState == stateNextLevel) {

		}

		else if (currentState == stateResumeScreen) {
			g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		}

		else if (currentState == stateLevelMap) {
			levelGrid.paint(g);
		}

		else if (currentState == stateAd) {
			// If drawFullScreenAd returns false, the close is handled at once, so the screen moves
			// straight to pendingState without waiting on the ad manager.
			adsManager.setFullScreenAd(true);
			boolean isDrawLocalAd = adsManager.drawFullScreenAd(g);
			if (!isDrawLocalAd) {
				handleCallback(AdsManager.AD_CLOSED);
			}
		}

		// Every other screen gets the ad bands drawn over it.
		if (currentState != stateAd) {
			adsManager.setFullScreenAd(false);
			adsManager.drawAds(g, 0, 0);
		}

		// The next-level screen shows only the ok image and returns before any soft-key label is
		// drawn.
		if (currentState == stateNextLevel) {
			g.drawImage(okImage, 0, screenHeight, Graphics.LEFT
					| Graphics.BOTTOM);
			return;
		}

		// The bottom-left label or image stands for the -6 action and the bottom-right "back" for
		// -7; Hook.pressed chooses images over text.
		if (currentState == stateRunning) {
			if (Hook.pressed) {
				g.drawImage(pauseButtonImage, 0, screenHeight, Graphics.LEFT
						| Graphics.BOTTOM);
			} else {
				g.drawString("Pause", 0, screenHeight, Graphics.LEFT
						| Graphics.BOTTOM);
			}
			if (EnjoyFishingMidlet.isNokiaAsha501()) {
			} else {
				if (Hook.pressed) {
					g.drawImage(backImage, screenWidth, screenHeight,
							Graphics.RIGHT | Graphics.BOTTOM);
				} else {
					g.drawString("back", screenWidth, screenHeight,
							Graphics.RIGHT | Graphics.BOTTOM);
				}
			}
		}

		else if (currentState == stateResumeScreen) {
			if (Hook.pressed) {
				g.drawImage(resumeImage, 0, screenHeight, Graphics.LEFT
						| Graphics.BOTTOM);
			} else {
				g.drawString("Resume", 0, screenHeight, Graphics.LEFT
						| Graphics.BOTTOM);
			}
		}

		else if (currentState == stateGameOver) {
			if (Hook.pressed) {
				g.drawImage(tryAgainImage, 0, screenHeight, Graphics.LEFT
						| Graphics.BOTTOM);
			} else {
				g.drawString("TryAgain", 0, screenHeight, Graphics.LEFT
						| Graphics.BOTTOM);
			}
			if (EnjoyFishingMidlet.isNokiaAsha501()) {
			} else {
				if (Hook.pressed) {
					g.drawImage(backImage, screenWidth, screenHeight,
							Graphics.RIGHT | Graphics.BOTTOM);
				} else {
					g.drawString("back", screenWidth, screenHeight,
							Graphics.RIGHT | Graphics.BOTTOM);
				}

			}
		}

		else if (currentState == stateLevelUp) {
			// nextLevelImage is drawn unscaled, whatever Hook.pressed says.
			g.drawImage(nextLevelImage, 0, screenHeight, Graphics.LEFT
					| Graphics.BOTTOM);
			if (EnjoyFishingMidlet.isNokiaAsha501()) {
			} else {
				if (Hook.pressed) {
					g.drawImage(backImage, screenWidth, screenHeight,
							Graphics.RIGHT | Graphics.BOTTOM);
				} else {
					g.drawString("back", screenWidth, screenHeight,
							Graphics.RIGHT | Graphics.BOTTOM);
				}
			}

		}

		else if (currentState == stateLevelSelect) {
			// level must be at least 1 here; level 1 shows messages[0].
			this.infoPanel.setMessage(LevelInfo.messages[level - 1]);
			this.infoPanel.paint(g);
		}

	}

	/**
	 * Draws the filled slots of the two-slot row and skips null ones.
	 */
	private void paintTopBarrier(Graphics g) {
		for (int s = 0; s < 2; s++) {
			if (topBarriers[s] != null) {
				topBarriers[s].draw(g);

			}

		}
	}

	private void paintBottomBarrier(Graphics g) {
		for (int s = 0; s < 2; s++) {
			if (bottomBarriers[s] != null) {
				bottomBarriers[s].draw(g);

			}

		}
	}

	/**
	 * A kind-1 fish or any barrier ends the game. Every fish hit still removes the fish and adds
	 * 15. Bonuses add 5, grow the snake and count toward the level target. Removed objects are
	 * respawned by updateGame.
	 */
	private void checkCollisions() {

		if (snake != null && fish != null) {
			Sprite head = this.snake.getHeadSprite();
			Sprite fishSprite = this.fish.getSprite();
			// A box test: MicroEmulator's pixel test throws on frames after the first of a strip.
			if (head.collidesWith(fishSprite, false)) {
				if (this.fish.kind == 1) {
					endGame();
				}
				fish = null;
				snake.score += 15;
			}
		}
		if (snake != null && bonus != null) {

			Sprite head = this.snake.getHeadSprite();
			Sprite bonusSprite = bonus.getSprite();
			// A box test, for the same reason as the fish's.
			if (head.collidesWith(bonusSprite, false)) {
				bonus = null;
				snake.score += 5;
				// The snake grows by its foodValue for each bonus.
				snake.snakeLength += snake.foodValue;
				bonusesEaten++;
			}
		}
		for (int s = 0; s < 2; s++) {
			if (snake != null && topBarriers[s] != null) {
				Sprite head = this.snake.getHeadSprite();
				Sprite topBarrier = this.topBarriers[s].getSprite();

				// Barriers use the pixel test, which the single-frame Barrier sprite allows.
				if (head.collidesWith(topBarrier, true)) {
					endGame();
					// The emptied slot is rebuilt by updateGame on a later tick if the level still
					// calls for it.
					topBarriers[s] = null;
				}
			}
		}

		for (int s = 0; s < 2; s++) {
			if (snake != null && bottomBarriers[s] != null) {
				Sprite head = this.snake.getHeadSprite();
				Sprite bottomBarrier = this.bottomBarriers[s].getSprite();

				if (head.collidesWith(bottomBarrier, true)) {

					endGame();
					bottomBarriers[s] = null;
				}
			}
		}

	}

	/**
	 * Only the state and the snake are reset; level, bonusesEaten and the barriers stay as they
	 * were.
	 */
	private void endGame() {
		currentState = stateGameOver;
		snake.reset();
	}

	public final void handleCallback(int callBackId) {
		// When the main canvas owns callbacks (value 1), the event is handed to it unchanged.
		if (EnjoyFishingMidlet.callbackOwner == 1) {
			EnjoyFishingMidlet.midlet.mainCanvas.handleCallback(callBackId);
			return;
		}
		// -11, set by the -7 key, puts this canvas back in the running state and hands the display
		// to the main canvas.
		if (pendingState == -11) {
			currentState = stateRunning;
			EnjoyFishingMidlet.midlet.callMainCanvas();
		} else {
			currentState = pendingState;
		}
		pendingState = -1;
	}

	public final void requestRedraw() {
		repaint();
	}

	/**
	 * Dragging only repaints while a game runs; it moves nothing.
	 */
	protected final void pointerDragged(int x, int y) {
		if (currentState == stateRunning) {
			System.out.println("call pointerDragged");
			repaint();
		}
	}

	/**
	 * The -6 and -7 codes are what taps on the bottom-left and bottom-right buttons send. -1 to -5
	 * go to the snake as up, down, left, right and select, matching the pointer mapping.
	 */
	protected final void keyPressed(int keyCode) {

		// Any key on the level info screen starts play, and the same key is then handled as a
		// running-state key. For example, -6 here goes to running and then straight to the pause
		// screen.
		if (currentState == stateLevelSelect) {
			currentState = stateRunning;
		}

		switch (keyCode) {

		case -6:
			// From game over or next level, -6 restarts play with score 0; from level up it shows
			// the level info; otherwise it toggles between running and the pause screen.
			if (currentState == stateGameOver || currentState == stateNextLevel) {
				currentState = stateRunning;
				pressedState = stateNextLevel;
				snake.score = 0;
				break;
			} else {
				if (currentState == stateLevelUp) {
					currentState = this.stateLevelSelect;
					break;
				}

				if (currentState == stateRunning) {
					currentState = stateResumeScreen;
					break;
				} else if (currentState == stateResumeScreen) {
					pressedState = stateNextLevel;
					currentState = stateRunning;
				}
				break;
			}
		// Each path of case -6 ends in break, so this case runs only for its own key.
		case -7:
			// From running, level up or game over, -7 shows the full-screen ad and then, through
			// pendingState -11 in handleCallback, returns to the main canvas.
			if (currentState == stateRunning || currentState == stateLevelUp
					|| currentState == stateGameOver) {
				currentState = stateAd;
				pendingState = -11;
			}
			break;
		}
		// The up and down keys also move the ad manager's selection.
		if (keyCode == -2) {
			adsManager.moveSelection(false, true);
		} else if (keyCode == -1) {
			adsManager.moveSelection(true, false);
		}

		// The snake receives every key in every state, including the soft keys.
		if (snake != null) {
			snake.handleKey(keyCode);
		}

		// Checked after the switch, so only keys arriving while the grid is showing reach it.
		if (currentState == stateLevelMap) {
			levelGrid.keyPressed(keyCode);
		}

		// The ad manager sees every key last, and then the screen is redrawn.
		adsManager.keyPressed(keyCode);
		repaint();

	}

	protected final void pointerReleased(int x, int y) {
		// pressedState only suppresses this log line; it is reset on every release.
		if (currentState == stateRunning && pressedState != stateNextLevel) {
			System.out.println("call pointerReleased");
		}
		pressedState = 0;
	}

	protected final void pointerPressed(int x, int y) {
		if (currentState == stateLevelSelect) {
			currentState = stateRunning;
		}

		System.out.println(new StringBuffer().append(" pointerPressed ").append(
				x).toString());
		if (currentState == stateRunning) {
			// Pad taps are tested in order down, action, left, right, up, and the first match
			// sends its key. The down box has no lower bound, so any tap within its width below
			// the down image's centre counts. For example, with a 48-high image and a 50-high
			// bottom ad on a 320 screen, that is y > 320 - 24 - 50 = 246.
			if (x > canvasWidth / 2 - this.downImage.getWidth() / 2
					&& x < canvasWidth / 2 + this.downImage.getWidth() / 2
					&& y > canvasHeight - this.downImage.getHeight() / 2
							- adsManager.getBottomAdHeight()) {
				snake.handleKey(-2);
			} else if (x > canvasWidth / 2 - this.upImage.getWidth() / 2
					&& x < canvasWidth / 2 + this.upImage.getWidth() / 2
					&& y > canvasHeight - this.downImage.getHeight()
							- adsManager.getBottomAdHeight() - this.upImage.getHeight() / 2
					&& y < canvasHeight - adsManager.getBottomAdHeight()
							- this.downImage.getHeight() / 2) {

				snake.handleKey(-5);
			} else if (x > canvasWidth / 2 - this.upImage.getWidth() / 2
					- this.leftImage.getWidth()
					&& x < canvasWidth / 2 - this.upImage.getWidth() / 2
					&& y > canvasHeight - adsManager.getBottomAdHeight()
							- this.downImage.getHeight() / 2
							- this.leftImage.getHeight() / 2
					&& y < canvasHeight - adsManager.getBottomAdHeight()
							- this.downImage.getHeight() / 2
							+ this.leftImage.getHeight() / 2) {
				snake.handleKey(-3);
			} else if (x > canvasWidth / 2 + this.upImage.getWidth() / 2
					&& x < canvasWidth / 2 + this.upImage.getWidth() / 2
							+ this.rightImage.getWidth()
					&& y > canvasHeight - adsManager.getBottomAdHeight()
							- this.downImage.getHeight() / 2
							- this.leftImage.getHeight() / 2
					&& y < canvasHeight - adsManager.getBottomAdHeight()
							- this.downImage.getHeight() / 2
							+ this.leftImage.getHeight() / 2) {
				snake.handleKey(-4);
			} else if (x > canvasWidth / 2 - this.upImage.getWidth() / 2
					&& x < canvasWidth / 2 + this.upImage.getWidth() / 2
					&& y > canvasHeight - this.downImage.getHeight()
							- adsManager.getBottomAdHeight() - this.upImage.getHeight()
							- +this.actionImage.getHeight() / 2
					&& y < canvasHeight - adsManager.getBottomAdHeight()
							- this.downImage.getHeight()
							- this.actionImage.getHeight() / 2) {
				snake.handleKey(-1);
			}
		}

		else if (currentState == stateLevelMap) {
			// Level-map taps go to the grid; the corner checks below still run.
			levelGrid.pointerPressed(x, y);
		}

		// The corner checks run in every state: the bottom-left box, sized like backImage, acts as
		// the -6 key.
		if (x < backImage.getWidth() && y > screenHeight - backImage.getHeight()) {
			System.out.println(" Touch On Back Button ");
			keyPressed(-6);
			repaint();
			// Returning here keeps corner taps from reaching the ad manager.
			return;
		}

		else if (x > (screenWidth - backImage.getWidth())
				&& y > screenHeight - backImage.getHeight()
				&& !EnjoyFishingMidlet.isNokiaAsha501()) {
			// The bottom-right box counts only when isNokiaAsha501 is false, the same case in
			// which paint draws the back label.
			System.out.println(" Touch On Back Button ");
			keyPressed(-7);
			repaint();
			return;
		}
		adsManager.pointerPressed(x, y);
	}

	/**
	 * Index 0 becomes level 1; the info panel for that level shows next, and the first key or tap
	 * starts play.
	 */
	public final void selectLevel(int selectIndex) {
		System.out
				.println(new StringBuffer().append(" selectIndex ").append(
						selectIndex).toString());
		this.level = selectIndex + 1;
		this.currentState = stateLevelSelect;

	}

	public final void onIndexSelected(int index) {
		selectLevel(index);
	}

	public final void onListReady(java.util.Vector list) {
	}

	/**
	 * The BACK command, added only on that device, behaves like the -7 key, and only while this
	 * canvas owns callbacks.
	 */
	public final void commandAction(Command c, Displayable d) {

		if (c == backCommand) {
			if (EnjoyFishingMidlet.callbackOwner == 2) {
				keyPressed(-7);
			}
		}

	}

	public final void updateGame() {
		// A fish lives at most 51 ticks: on the 51st call the count passes 50, so the fish is
		// dropped and the count reset, and the check below spawns a new fish in the same call.
		tickCount++;
		if (tickCount > 50) {

			if (fish != null) {
				fish = null;
			}
			tickCount = 0;
		}

		if (fish == null) {
			// these two random draws are taken but their values are not used
			ImageUtils.randomInRange((adsManager.getTopAdHeight() + 10),
					(getHeight() - backImage.getHeight() - 10));
			ImageUtils.randomInRange(10, getWidth() - 10);
			// Fish...
			fish = new MovingFish((int) ImageUtils.randomInRange(10, getWidth()),
					(int) ImageUtils.randomInRange(10, getHeight()), (int) ImageUtils.randomInRange(0, 2),
					getWidth(), getHeight());
		}

		// Now Create Bonus ...

		if (bonus == null) {
			// Bonus y runs from 10 below the top ad band to 5 above the bottom buttons' height; x
			// keeps 10 from each side.
			int bonusY = (int) ImageUtils.randomInRange((adsManager.getTopAdHeight() + 10), (getHeight()
					- backImage.getHeight() - 5));
			int bonusX = (int) ImageUtils.randomInRange(10, (getWidth() - 10));

			bonus = new AnimatedSprite(bonusX, bonusY, 0);

		}
		int upperY, lowerY;
		// Bottom barriers are vertical, with y set to half the screen width. x is 0 for levels 6
		// and 7 and percentOf(width, 20) from level 8. Both slots share one position.
		if (level >= 6) {
			int sideOffset = ImageUtils.percentOf(getWidth(), 20);
			int barrierX = 0;

			for (int si = 0; si < 2; si++) {
				if (level >= 8) {
					barrierX = new int[] { sideOffset, sideOffset }[si];
				}

				// Only empty slots are filled, so a barrier built at level 6 or 7 keeps x = 0
				// after level 8 until a hit empties its slot.
				if (bottomBarriers[si] == null) {

					bottomBarriers[si] = new Barrier(barrierX, getWidth() / 2, 1);

				}
			}
		}

		// Top barriers are horizontal and centred on x. Level 3 puts both at percentOf(h, 30),
		// level 4 puts them at y = 0, and level 5 on puts them at 30 and 70.
		if (level >= 3) {

			upperY = ImageUtils.percentOf(getHeight(), 30);
			lowerY = ImageUtils.percentOf(getHeight(), 70);
			int barrierY = 0;

			for (int si = 0; si < 2; si++) {
				// Only empty slots are built, so a row keeps its old positions after a level
				// change until a hit clears a slot.
				if (topBarriers[si] == null) {

					if (level <= 3) {
						barrierY = new int[] { upperY, upperY }[si];
					}
					if (level >= 5) {
						barrierY = new int[] { upperY, lowerY }[si];
					}
					topBarriers[si] = new Barrier(getWidth() / 2, barrierY, 0);

				}
			}

		}

	}

	/**
	 * Counts updateGame calls since the fish was last dropped.
	 */
	private int tickCount;

}
