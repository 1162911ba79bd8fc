package unnamed;

import com.dortavex.efishing.EnjoyFishingMidlet;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.AdsListener;
import obsatra.AdsManager;

/**
 * Full-screen host of the target game (FishingScreen), run as a state machine on the int states
 * below. A RepaintTask repaints it every 50 ms, and each paint of the running state is one step of
 * the scene. Keys and taps set the scene's held flags; a release clears them and shoots a drawn bow.
 */
public final class TargetCanvas extends Canvas implements CommandListener, AdsListener {

	private int runningState = 0;
	private int pauseState = 1;
	public int gameOverState = 2;
	private int adState = 3;
	public int screenState = runningState;
	/**
	 * The state to enter once the full-screen ad closes. -1 means none, and -11 means go back to
	 * the main canvas.
	 */
	private int pendingState = -1;
	public AdsManager topBar;
	FishingScreen scene;
	private Timer timer;
	private int screenWidth;
	private int screenHeight;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private Image gameOverImage;
	private Image pauseImage;
	private Image resumeImage;
	private Image tryAgainImage;
	private Image backImage;
	private Command backCommand;

	public TargetCanvas() {
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		// Only this device gets a BACK command; paint then leaves out the bottom-right back button.
		if (EnjoyFishingMidlet.isNokiaAsha501()) {
			backCommand = new Command("BACK", Command.BACK, 1);
			addCommand(backCommand);
			setCommandListener(this);
		}
		// The scene reads topBar in its constructor, so the banner comes first.
		topBar = AdsManager.getInstance(EnjoyFishingMidlet.midlet, screenWidth, screenHeight, this, this, EnjoyFishingMidlet.adsFlag);
		topBar.setAutoRefresh(false);
		topBar.setBackgroundColor(441855);
		try {
			// Banners are scaled to full width and a quarter of the height, and buttons to a
			// quarter of the width and 8% of the height, about 60x25 on a 240x320 screen. If a
			// load fails, that image and every later one stay null.
			gameOverImage = ImageUtils.scaleImage(Image.createImage("/res/game/gameOver.png"), screenWidth, ImageUtils.percentOf(screenHeight, 25));
			pauseImage = ImageUtils.scaleImage(Image.createImage("/res/game/pauseImg.png"), screenWidth, ImageUtils.percentOf(screenHeight, 25));
			resumeImage = ImageUtils.scaleImage(Image.createImage("/res/game/resum.png"), ImageUtils.percentOf(screenWidth, 25), ImageUtils.percentOf(screenHeight, 8));
			tryAgainImage = ImageUtils.scaleImage(Image.createImage("/res/game/tryAgain.png"), ImageUtils.percentOf(screenWidth, 25), ImageUtils.percentOf(screenHeight, 8));
			backImage = ImageUtils.scaleImage(Image.createImage("/res/game/back.png"), ImageUtils.percentOf(screenWidth, 25), ImageUtils.percentOf(screenHeight, 8));
		} catch (Exception e) {
			e.printStackTrace();
		}
		scene = new FishingScreen(this, screenWidth, screenHeight);
		if (timer == null) {
			timer = new Timer();
			// Each running paint is one scene step, so this 50 ms period, about 20 steps a second,
			// sets the game's speed.
			timer.schedule(new RepaintTask(this), 0, 50);
		}
	}

	protected final void paint(Graphics g) {
		// 2 marks this canvas as the one painted last; handleCallback forwards to the menu while
		// it is 1.
		EnjoyFishingMidlet.callbackOwner = 2;
		// Every frame starts from a white screen, so nothing from the last state is left behind.
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setFont(font);
		if (screenState == runningState) {
			// The scene also runs its game step here and may switch screenState to game over.
			scene.paint(g);
		} else if (screenState == pauseState) {
			g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		} else if (screenState == gameOverState) {
			g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		} else if (screenState == adState) {
			// If no full-screen ad can be drawn, the pending transition happens at once.
			topBar.setFullScreenAd(true);
			if (!topBar.drawFullScreenAd(g)) {
				handleCallback(AdsManager.AD_CLOSED);
			}
		}
		// Any state other than the ad state switches the full-screen ad off before the banner is
		// drawn.
		if (screenState != adState) {
			topBar.setFullScreenAd(false);
			topBar.drawAds(g, 0, 0);
		}
		g.setColor(0);
		if (screenState == runningState) {
			g.drawString("Pause", 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
		} else if (screenState == pauseState) {
			g.drawImage(resumeImage, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
		} else if (screenState == gameOverState) {
			g.drawImage(tryAgainImage, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
		}
		if ((screenState == runningState || screenState == gameOverState) && backCommand == null) {
			g.drawImage(backImage, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
		}
	}

	/**
	 * pendingState is always cleared to -1 afterwards. With -11, the game is left in the running
	 * state before control goes back to the main canvas.
	 */
	public final void handleCallback(int callBackId) {
		// While the main canvas owns callbacks, its handler runs instead and this canvas's state
		// and pendingState stay as they are.
		if (EnjoyFishingMidlet.callbackOwner == 1) {
			EnjoyFishingMidlet.midlet.mainCanvas.handleCallback(callBackId);
			return;
		}
		if (pendingState == -11) {
			screenState = runningState;
			EnjoyFishingMidlet.midlet.callMainCanvas();
		} else {
			screenState = pendingState;
		}
		pendingState = -1;
	}

	public final void requestRedraw() {
		repaint();
	}

	/**
	 * -6 pauses, resumes, or after game over tries again; -7 goes back through the ad state. In the
	 * running state every key also reaches the scene.
	 */
	protected final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -6:
			if (screenState == gameOverState) {
				// A fresh scene starts again with no points, ten arrows and a new target.
				scene = new FishingScreen(this, screenWidth, screenHeight);
				screenState = runningState;
			} else if (screenState == runningState) {
				screenState = pauseState;
			} else if (screenState == pauseState) {
				screenState = runningState;
			}
			break;
		case -7:
			if (screenState == gameOverState) {
				// The next visit starts a fresh game.
				scene = new FishingScreen(this, screenWidth, screenHeight);
				screenState = runningState;
			}
			// This is deliberately not an else: after game over, -7 resets the scene and then also
			// leaves through the ad state.
			if (screenState == runningState) {
				screenState = adState;
				pendingState = -11;
			}
			break;
		}
		// -2 and -1 move the banner selection in opposite directions. Every key, these included,
		// also goes to the banner below.
		if (keyCode == -2) {
			topBar.moveSelection(false, true);
		} else if (keyCode == -1) {
			topBar.moveSelection(true, false);
		}
		// This runs after the switch, so a -6 that resumes or restarts the game also reaches the
		// scene.
		if (screenState == runningState) {
			scene.handleAction(keyCode);
		}
		topBar.keyPressed(keyCode);
		repaint();
	}

	protected final void keyReleased(int keyCode) {
		// Releasing any key clears every held flag, not just the flag that key set.
		releaseShot();
	}

	/**
	 * The scene's on-screen keys get the tap first; the bottom corners then act as the soft keys.
	 */
	protected final void pointerPressed(int x, int y) {
		if (screenState == runningState) {
			scene.pointerPressed(x, y);
		}
		// Each corner zone is the size of the back image. The scene has already seen the tap by
		// now, but a corner tap never reaches the banner. The right corner acts only when no BACK
		// command is present.
		if (x < backImage.getWidth() && y > screenHeight - backImage.getHeight()) {
			keyPressed(-6);
			return;
		} else if (x > screenWidth - backImage.getWidth() && y > screenHeight - backImage.getHeight() && backCommand == null) {
			keyPressed(-7);
			return;
		}
		topBar.pointerPressed(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		releaseShot();
	}

	/**
	 * Clears every held flag. A bow being drawn shoots: a new arc starts, the shot sound plays and
	 * the grip sound may play again on the next draw.
	 */
	private void releaseShot() {
		// Only a bow being drawn that has not fired yet shoots. With fired set to 1, later
		// releases skip this block for as long as it stays 1.
		if (scene.gripping == 1 && scene.fired == 0) {
			scene.arcXs.removeAllElements();
			scene.arcYs.removeAllElements();
			scene.arcCount = -1;
			scene.gripSound.played = false;
			// This device never plays the shot sound.
			if (!EnjoyFishingMidlet.isNokiaAsha501()) {
				scene.shootSound.play(1, scene.shootSound.player);
			}
			scene.fired = 1;
		}
		scene.movingRight = 0;
		scene.gripping = 0;
		scene.aimingDown = 0;
		scene.aimingUp = 0;
	}

	public final void commandAction(Command c, Displayable d) {
		// BACK acts like the right soft key, but only while this canvas is the one painted last.
		if (c == backCommand && EnjoyFishingMidlet.callbackOwner == 2) {
			keyPressed(-7);
		}
	}
}
