package unnamed;

import com.dortavex.efishing.EnjoyFishingMidlet;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.AdsListener;
import obsatra.AdsManager;

/**
 * Host canvas of the kick game. In the game screen each paint runs one step of the KickScene;
 * the other screens are pause, game over, level complete and the full-screen ad shown on the way
 * back to the main menu. Releasing a key (or the screen) launches the kick the scene has charged.
 */
public final class KickCanvas extends Canvas implements CommandListener, AdsListener {

	public static int screenWidth;
	public static int screenHeight;

	private int gameScreen = 0;
	private int pauseScreen = 1;
	public int gameOverScreen = 2;
	public int levelCompleteScreen = 3;
	private int adScreen = 4;
	public int currentScreen = gameScreen;
	// The screen to show when the full-screen ad closes; -11 means back to the main menu.
	private int pendingScreen = -1;

	public AdsManager topBar;
	private KickScene scene;
	private Timer timer;
	private Command backCommand;

	private Image gameOverImage;
	private Image levelCompleteImage;
	private Image pauseImage;
	private Image resumeImage;
	private Image tryAgainImage;
	private Image nextLevelImage;
	private Image backImage;

	public KickCanvas() {
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		if (EnjoyFishingMidlet.isNokiaAsha501()) {
			backCommand = new Command("BACK", Command.BACK, 1);
			addCommand(backCommand);
			setCommandListener(this);
		}
		topBar = AdsManager.getInstance(EnjoyFishingMidlet.midlet, screenWidth, screenHeight, this, this, EnjoyFishingMidlet.adsFlag);
		topBar.setAutoRefresh(false);
		topBar.setBackgroundColor(0x6bdff);
		// A failed load skips the rest of this block, so the failing image and every later one
		// stay null.
		try {
			gameOverImage = ImageUtils.scaleImage(Image.createImage("/res/game/gameOver.png"), screenWidth, ImageUtils.percentOf(screenHeight, 25));
			levelCompleteImage = ImageUtils.scaleImage(Image.createImage("/res/game/levelUp.png"), screenWidth, ImageUtils.percentOf(screenHeight, 25));
			pauseImage = ImageUtils.scaleImage(Image.createImage("/res/game/pauseImg.png"), screenWidth, ImageUtils.percentOf(screenHeight, 25));
			resumeImage = ImageUtils.scaleImage(Image.createImage("/res/game/resum.png"), ImageUtils.percentOf(screenWidth, 25), ImageUtils.percentOf(screenHeight, 8));
			tryAgainImage = ImageUtils.scaleImage(Image.createImage("/res/game/tryAgain.png"), ImageUtils.percentOf(screenWidth, 25), ImageUtils.percentOf(screenHeight, 8));
			nextLevelImage = ImageUtils.scaleImage(Image.createImage("/res/game/nextLevel.png"), ImageUtils.percentOf(screenWidth, 25), ImageUtils.percentOf(screenHeight, 8));
			backImage = ImageUtils.scaleImage(Image.createImage("/res/game/back.png"), ImageUtils.percentOf(screenWidth, 25), ImageUtils.percentOf(screenHeight, 8));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The scene must come after topBar, since its constructor reads topBar.getTopAdHeight to
		// place the target.
		scene = new KickScene(this, screenWidth, screenHeight);
		timer = new Timer();
		// A repaint every 50 ms gives at most 20 steps a second, and the scene moves once per
		// paint, so this period sets the game speed.
		timer.schedule(new RepaintTask(this), 0, 50);
	}

	protected final void paint(Graphics g) {
		// 2 marks this canvas as the one that painted last; handleCallback forwards while it is 1.
		EnjoyFishingMidlet.callbackOwner = 2;
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (currentScreen == gameScreen) {
			scene.paint(g);
		} else if (currentScreen == pauseScreen) {
			g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		} else if (currentScreen == gameOverScreen) {
			g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		} else if (currentScreen == levelCompleteScreen) {
			g.drawImage(levelCompleteImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		} else if (currentScreen == adScreen) {
			// No full-screen ad drawn means it is closed, so the pending screen follows at once.
			topBar.setFullScreenAd(true);
			if (!topBar.drawFullScreenAd(g)) {
				handleCallback(AdsManager.AD_CLOSED);
			}
			// Returning here draws neither the ad bar nor the soft key images over the full-screen
			// ad.
			return;
		}
		// Every other screen clears full-screen mode before drawing the top bar.
		topBar.setFullScreenAd(false);
		topBar.drawAds(g, 0, 0);

		// Left soft: pause, resume, or play again. Right soft: back to the menu.
		if (currentScreen == gameScreen) {
			g.drawImage(resumeImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		} else if (currentScreen == pauseScreen) {
			g.drawImage(resumeImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			// The pause screen draws no back image, which matches keyPressed, where the right soft
			// key ignores pause.
			return;
		} else if (currentScreen == gameOverScreen) {
			g.drawImage(tryAgainImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		} else if (currentScreen == levelCompleteScreen) {
			g.drawImage(nextLevelImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		}
		// On the Asha 501 the BACK command takes the right soft key's place, so no image is drawn
		// for it.
		if (!EnjoyFishingMidlet.isNokiaAsha501()) {
			g.drawImage(backImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	public final void handleCallback(int callBackId) {
		if (EnjoyFishingMidlet.callbackOwner == 1) {
			EnjoyFishingMidlet.midlet.mainCanvas.handleCallback(callBackId);
			return;
		}
		if (pendingScreen == -11) {
			// Leaving for the menu sets the game screen first, so coming back to this canvas
			// resumes play rather than the ad.
			currentScreen = gameScreen;
			EnjoyFishingMidlet.midlet.callMainCanvas();
		} else {
			currentScreen = pendingScreen;
		}
		pendingScreen = -1;
	}

	public final void requestRedraw() {
		repaint();
	}

	protected final void keyPressed(int keyCode) {
		if (keyCode == -7) {
			if (currentScreen == gameScreen || currentScreen == gameOverScreen || currentScreen == levelCompleteScreen) {
				currentScreen = adScreen;
				pendingScreen = -11;
			}
		} else if (keyCode == -6) {
			if (currentScreen == gameScreen) {
				currentScreen = pauseScreen;
			} else if (currentScreen != adScreen) {
				currentScreen = gameScreen;
			}
		} else if (currentScreen == gameScreen) {
			scene.handleKey(keyCode);
		}
		// The ad bar sees every key, soft keys included, whatever the screen.
		topBar.keyPressed(keyCode);
		repaint();
	}

	protected final void keyReleased(int keyCode) {
		// Any key release launches, whichever key or screen it comes from.
		launch();
	}

	protected final void pointerPressed(int x, int y) {
		if (currentScreen == gameScreen) {
			// The scene gets the tap before the corner test, so a tap in a corner reaches both the
			// scene and the soft key handler.
			scene.handlePointer(x, y);
		}
		// The bottom corners act as the soft keys, sized by the back button.
		if (x < backImage.getWidth() && y > screenHeight - backImage.getHeight()) {
			keyPressed(-6);
			return;
		} else if (x > screenWidth - backImage.getWidth() && y > screenHeight - backImage.getHeight() && !EnjoyFishingMidlet.isNokiaAsha501()) {
			keyPressed(-7);
			return;
		}
		topBar.pointerPressed(x, y);
		repaint();
	}

	protected final void pointerReleased(int x, int y) {
		launch();
	}

	/**
	 * Ends panning and aiming; a charged kick flies off with the speed and angle it has, and the
	 * charge sound gives way to the kick sound.
	 */
	private void launch() {
		scene.rightPressed = 0;
		scene.angleUpFlag = 0;
		scene.angleDownFlag = 0;
		if (scene.chargeStarted == 1) {
			scene.chargeStarted = 0;
			// kickState 1 makes the next scene paint start moving the ball.
			scene.kickState = 1;
			SoundClip.stop(scene.chargeSound.player);
			// Clearing played lets the next charge start the charge sound again.
			scene.chargeSound.played = false;
			if (!EnjoyFishingMidlet.isNokiaAsha501()) {
				scene.kickSound.play(1, scene.kickSound.player);
			}
		}
	}

	public final void commandAction(Command c, Displayable d) {
		// BACK acts as the right soft key, but only while this canvas painted last.
		if (c == backCommand && EnjoyFishingMidlet.callbackOwner == 2) {
			keyPressed(-7);
		}
	}
}
