/*
 * Runs the game's screens on one full-screen canvas: the state field selects what paint draws
 * (play field, level-up, game-over, completion, pause, fish board, level map or a full-screen ad)
 * and how keys and touches are handled. The constructor loads every image and scales it to the
 * screen, creates the ad manager, level map and game, and starts the repaint timer. Key codes -6
 * and -7 move between states, and touches in the bottom corners are turned into those same codes.
 * Leaving by -7 passes through the transition state, whose ad ends by applying pendingState
 * through handleCallback.
 */
package unnamed;

import com.dortavex.efishing.EnjoyFishingMidlet;
import com.dortavex.efishing.Hook;
import com.dortavex.efishing.Indicators;
import com.dortavex.efishing.LevelSelectionImages;
import com.dortavex.efishing.MenuPanel;
import com.dortavex.efishing.SplashCanvas;

import java.util.Timer;
import java.util.Vector;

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
 * Top-level game screen. It switches on the integer state fields and is repainted by a RepaintTask
 * every 30 ms.
 */
public final class FishingGameCanvas extends Canvas implements CommandListener, AdsListener, DataListener {

    /**
     * Captured once in the constructor and shared statically; layout and scaling below use these
     * values rather than asking the canvas again.
     */
    public static int screenWidth;
    public static int screenHeight;
    private int statePlay = 0;
    private int stateLevelUp = 1;
    private int stateGameOver = 2;
    private int stateTransition = 3;
    private int stateLevelSelect = 4;
    private int statePause = 5;
    private int stateMap = 6;
    private int stateComplete = 7;
    /**
     * Starts on the level map (6), so the first input goes to levelMap.
     */
    public int state = stateMap;
    /**
     * Holds stateLevelSelect (4) as a flag after -6 has just entered play, so the pointer release
     * that follows does not release the hook; pointerReleased clears it back to 0.
     */
    private int suppressRelease = 0;
    private FishingGame game;
    public AdsManager adsBanner;
    private Timer timer;
    /**
     * Set before any loading, so it is assigned even if image loading fails.
     */
    public static FishingGameCanvas instance;
    private Image levelUpImage,
            gameOverImage,
            gameCompleteImage,
            pauseImage,
            playImage,
            screenImage;
    /**
     * Has three slots, but only indices 0 and 1 are loaded; paint alternates between those two.
     */
    private Image backgrounds[];
    private Image okImage,
            tryAgainImage,
            backImage,
            nextLevelImage,
            resumeImage,
            resumeSelectedImage;
    /**
     * -1 means nothing is pending; startTransition or key -7 fills it, and handleCallback applies
     * it and clears it. -11 is outside the state codes and leads to the main canvas.
     */
    private int pendingState = -1;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private LevelSelectionImages levelMap;
    private Command backCommand;

    /**
     * Fish Menu
     */
    private Image fishImages[] = new Image[10];
    private String fishName[] = {"Green Fish (+10)", "Dartfish (+20)", "Flyingfish (+30)", "Grideye (+40)", "Shark (-30 & -1 Life)", "Crab (-10 & -1 Life)"};
    private MenuPanel helpPanel;
    /**
     * backgroundFrame picks the background image; frameCounter counts paints so that the image
     * changes every third paint.
     */
    private int backgroundFrame, frameCounter;

    public FishingGameCanvas() {
        try {
            // Full-screen mode is set before getWidth and getHeight are read, so the captured size
            // covers the whole display.
            setFullScreenMode(true);
            instance = this;
            backgrounds = new Image[3];
            screenWidth = getWidth();
            screenHeight = getHeight();
            helpPanel = new MenuPanel();

            // On devices where the midlet's device check is true, a BACK command stands in for the
            // drawn back image, which paint and pointerPressed leave out there; commandAction maps
            // it to -7.
            if (EnjoyFishingMidlet.isNokiaAsha501()) {
                backCommand = new Command("BACK", Command.BACK, 1);
                addCommand(backCommand);
                setCommandListener(this);
            }

            adsBanner = AdsManager.getInstance(EnjoyFishingMidlet.midlet, screenWidth, screenHeight, this, this, EnjoyFishingMidlet.adsFlag);
            adsBanner.setAutoRefresh(false);
            adsBanner.setBackgroundColor(0x6BDFF);

            helpPanel.setSize(ImageUtils.percentOf(screenWidth, 96), screenWidth / 2);
            helpPanel.setPosition(ImageUtils.percentOf(screenWidth, 2), screenHeight / 2);
            helpPanel.offset = 0;

            // Only background0 and background1 are loaded and stretched to the full screen; the
            // third slot stays null and paint never selects it.
            for (byte i = 0; i < 2; i++) {
                backgrounds[i] = Image.createImage("/res/game/background" + i + ".jpg");
                backgrounds[i] = ImageUtils.scaleImage(backgrounds[i], screenWidth, screenHeight);
            }
            levelUpImage = Image.createImage("/res/game/levelUp.png");
            gameOverImage = Image.createImage("/res/game/gameOver.png");
            gameCompleteImage = Image.createImage("/res/game/gameCome.png");
            okImage = Image.createImage("/res/game/ok.png");
            resumeImage = Image.createImage("/res/game/resum.png");
            resumeSelectedImage = Image.createImage("/res/game/resum.png");
            backImage = Image.createImage("/res/game/back.png");
            nextLevelImage = Image.createImage("/res/game/nextLevel.png");
            tryAgainImage = Image.createImage("/res/game/tryAgain.png");
            pauseImage = Image.createImage("/res/game/pauseImg.png");
            playImage = Image.createImage("/res/game/play.png");
            screenImage = Image.createImage("/res/game/screen.jpg");

            // Fish files 1.png to 10.png fill indices 0 to 9; they are scaled only when the screen
            // differs from the design size, so on the design screen they keep their own size.
            for (int i = 0; i < 10; i++) {
                fishImages[i] = Image.createImage("/res/game/fish/" + (i + 1) + ".png");
                if ((screenHeight != SplashCanvas.designHeight || screenWidth != SplashCanvas.designWidth)) {
                    fishImages[i] = ImageUtils.scaleImage(fishImages[i], ImageUtils.percentOf(screenWidth, 34), ImageUtils.percentOf(screenHeight, 15));
                }
                System.out.println("targetImages[i]  " + fishImages[i]);
            }


            // Banners use percentOf 100 and 25. The soft-key images from okImage on all use the
            // same 20 and 10 arguments, so they end up one size and pointerPressed can test both
            // bottom corners with backImage's dimensions.
            levelUpImage = ImageUtils.scaleImage(levelUpImage, ImageUtils.percentOf(screenWidth, 100), ImageUtils.percentOf(screenHeight, 25));
            gameOverImage = ImageUtils.scaleImage(gameOverImage, ImageUtils.percentOf(screenWidth, 100), ImageUtils.percentOf(screenHeight, 25));
            gameCompleteImage = ImageUtils.scaleImage(gameCompleteImage, ImageUtils.percentOf(screenWidth, 100), ImageUtils.percentOf(screenHeight, 25));
            pauseImage = ImageUtils.scaleImage(pauseImage, ImageUtils.percentOf(screenWidth, 100), ImageUtils.percentOf(screenHeight, 25));
            okImage = ImageUtils.scaleImage(okImage, ImageUtils.percentOf(screenWidth, 20), ImageUtils.percentOf(screenHeight, 10));
            resumeImage = ImageUtils.scaleImage(resumeImage, ImageUtils.percentOf(screenWidth, 20), ImageUtils.percentOf(screenHeight, 10));
            playImage = ImageUtils.scaleImage(playImage, ImageUtils.percentOf(screenWidth, 20), ImageUtils.percentOf(screenHeight, 10));
            resumeSelectedImage = ImageUtils.scaleImage(resumeSelectedImage, ImageUtils.percentOf(screenWidth, 20), ImageUtils.percentOf(screenHeight, 10));
            nextLevelImage = ImageUtils.scaleImage(nextLevelImage, ImageUtils.percentOf(screenWidth, 20), ImageUtils.percentOf(screenHeight, 10));
            tryAgainImage = ImageUtils.scaleImage(tryAgainImage, ImageUtils.percentOf(screenWidth, 20), ImageUtils.percentOf(screenHeight, 10));
            backImage = ImageUtils.scaleImage(backImage, ImageUtils.percentOf(screenWidth, 20), ImageUtils.percentOf(screenHeight, 10));
            screenImage = ImageUtils.scaleImage(screenImage, screenWidth, screenHeight);
            levelMap = new LevelSelectionImages(screenWidth, screenHeight, 9, this);

            // Created last, so an exception during loading leaves game null.
            game = new FishingGame();

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // The timer is started outside the try, so repainting begins even when loading failed.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RepaintTask(this), 0, 30);
        }
    }

    /**
     * Chooses the help message from Hook.pressed; selectLevel calls this before the fish board is
     * shown.
     */
    public final void showHelpText() {
        if (Hook.pressed) {
            helpPanel.setMessage(Indicators.active);
        } else {
            helpPanel.setMessage(Indicators.inactive);
        }
    }

    /**
     * Marks this canvas as callback owner (2) so that handleCallback applies pendingState itself.
     * It then draws in layers: a white fill, the animated background, the ad banner, the content
     * for the state, and then the soft-key images for that state.
     */
    protected final void paint(Graphics g) {
        EnjoyFishingMidlet.callbackOwner = 2;
        System.out.println(" screen " + this.state);
        g.setColor(0xffffff);
        g.setFont(this.font);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Anchor 3 (HCENTER|VCENTER) centres the image on the screen; below, 36 is BOTTOM|LEFT and
        // 40 is BOTTOM|RIGHT, which pin the soft-key images to the bottom corners.
        g.drawImage(backgrounds[this.backgroundFrame], screenWidth / 2, screenHeight / 2, 3);
        frameCounter++;
        // Every third paint flips backgroundFrame: 0 becomes 1, and 1 (or any value above 0)
        // becomes 0.
        if (frameCounter == 3) {
            frameCounter = 0;
            if (this.backgroundFrame <= 0) {
                backgroundFrame++;
            } else {
                backgroundFrame = 0;
            }
        }

        // The ad banner paints in every state except the transition, where drawFullScreenAd draws
        // instead.
        if (this.state != stateTransition) {
            adsBanner.setFullScreenAd(false);
            adsBanner.drawAds(g, 0, 0);
        }

        if (this.state == statePlay) {
            game.paintGame(g);
        } else if (this.state == this.stateLevelUp) {
            g.drawImage(levelUpImage, screenWidth / 2, screenHeight / 2, 3);
        } else if (this.state == this.stateGameOver) {
            g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, 3);
        } else if (this.state == stateComplete) {
            g.drawImage(gameCompleteImage, screenWidth / 2, screenHeight / 2, 3);
        } else if (this.state == stateLevelSelect) {
            this.drawFishBoard(g);
        } else if (this.state == statePause) {
            g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2, 3);
            g.drawImage(playImage, 0, screenHeight, 36);
        } else if (this.state == stateMap) {
            if (levelMap != null) {
                levelMap.paint(g);
            }
        } else if (this.state == stateTransition) {
            adsBanner.setFullScreenAd(true);
            boolean transitionEnd = adsBanner.drawFullScreenAd(g);
            // When drawFullScreenAd returns false, the state stored in pendingState is applied.
            if (!transitionEnd) {
                handleCallback(AdsManager.AD_CLOSED);
            }
        }
        // Bottom-left images sit where a touch becomes key -6, and the bottom-right back image
        // where a touch becomes -7; that image, like its touch area, exists only when the device
        // check is false.
        if (this.state == this.stateLevelSelect) {
            g.drawImage(okImage, 0, this.screenHeight, 36);
        } else if (this.state == this.statePlay) {
            g.drawImage(resumeImage, 0, this.screenHeight, 36);
            if (!EnjoyFishingMidlet.isNokiaAsha501()) {
                g.drawImage(backImage, this.screenWidth, this.screenHeight, 40);
            }
        } else if (this.state == this.stateComplete) {
            if (!EnjoyFishingMidlet.isNokiaAsha501()) {
                g.drawImage(backImage, this.screenWidth, this.screenHeight, 40);
            }
        } else if (this.state == this.stateGameOver) {
            g.drawImage(tryAgainImage, 0, this.screenHeight, 36);
            if (!EnjoyFishingMidlet.isNokiaAsha501()) {
                g.drawImage(backImage, this.screenWidth, this.screenHeight, 40);
            }
        } else if (this.state == this.stateLevelUp) {
            g.drawImage(nextLevelImage, 0, this.screenHeight, 36);
            if (!EnjoyFishingMidlet.isNokiaAsha501()) {
                g.drawImage(backImage, this.screenWidth, this.screenHeight, 40);
            }
        }
    }

    /**
     * Lays out the fish images the current level uses, in rows of three, starting at x 0 just
     * below the top ad.
     */
    private void drawFishBoard(Graphics g) {
        int fishCount;
        int fishX = 0;
        int fishY = adsBanner.getTopAdHeight();
        // Fish count by level: 1-2 give 6, 3-4 give 7, 5-6 give 8, 7-8 give 9, and 9 or more give
        // 10. For example, level 5 passes the first test, fails the second and gets 8.
        if (FishingGame.level <= 2 || FishingGame.level >= 5) {
            if (FishingGame.level <= 4 || FishingGame.level >= 7) {
                if (FishingGame.level <= 6 || FishingGame.level >= 9) {
                    if (FishingGame.level <= 8) {
                        fishCount = 6;
                    } else {
                        fishCount = 10;
                    }
                } else {
                    fishCount = 9;
                }
            } else {
                fishCount = 8;
            }
        } else {
            fishCount = 7;
        }

        // row counts from 1 alongside i; after every third image x returns to 0 and y drops by
        // that image's height, so 7 fish are drawn as rows of 3, 3 and 1.
        int row = 1;
        for (int i = 0; i < fishCount; i++, row++) {
            g.drawImage(this.fishImages[i], fishX, fishY, 0);
            fishX += fishImages[i].getWidth();
            if (row % 3 == 0 && row != 0) {
                fishX = 0;
                fishY += fishImages[i].getHeight();
            }
        }
        // The help panel appears only with six fish, which means on level 2 and below.
        if (fishCount == 6) {
            this.helpPanel.paint(g);
        }
        // Resets the clip to the whole screen before paint draws the soft-key images.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * When callbackOwner is 1 this call is forwarded to the main canvas. Otherwise the stored
     * pendingState is applied (-11 enters play and hands over to the main canvas) and then reset
     * to -1.
     */
    public final void handleCallback(int pendingState) {
        if (EnjoyFishingMidlet.callbackOwner == 1) {
            EnjoyFishingMidlet.midlet.mainCanvas.handleCallback(pendingState);
        } else {
            // The state applied comes from the pendingState field; the argument is only passed on
            // when another canvas owns callbacks.
            if (this.pendingState == -11) {
                state = statePlay;
                EnjoyFishingMidlet.midlet.callMainCanvas();
            } else {
                this.state = this.pendingState;
            }
            this.pendingState = -1;
        }
    }

    /**
     * Only pendingState is kept; transitionId has no effect here. paint then shows the full-screen
     * ad until it ends.
     */
    public final void startTransition(int transitionId, int pendingState) {
        state = stateTransition;
        this.pendingState = pendingState;
    }

    public final void requestRedraw() {
        repaint();
    }

    /**
     * Dragging in play aims the hook at the drag point and repaints at once instead of waiting for
     * the timer.
     */
    protected final void pointerDragged(int p, int q) {
        if (state == statePlay) {
            System.out.println("call pointerDragged");
            game.castHookAt(p, q);
            repaint();
        }
    }

    protected final void keyPressed(int keyCode) {

        switch (keyCode) {

            // -7 (also a bottom-right touch or the BACK command) leaves play, level-up, game-over
            // or completion through the full-screen ad, with -11 pending so that the main canvas
            // takes over afterwards.
            case -7:
                if (state == statePlay || state == stateLevelUp || state == stateGameOver || state == stateComplete) {
                    state = stateTransition;
                    pendingState = -11;
                }
                break;

            // -6 (also a bottom-left touch) starts play with a reset game from game-over or the
            // fish board, and switches between play and pause; each start of play also sets
            // suppressRelease.
            case -6:
                if (state == stateGameOver || state == stateLevelSelect) {
                    state = statePlay;
                    suppressRelease = stateLevelSelect;
                    if (game != null) {
                        game.reset();
                    }
                } else if (state == stateLevelUp) {
                    // Level-up moves to the next level. Up to 9, it unlocks that level if it is
                    // past the saved maximum and shows its fish board; level 9 instead becomes 10,
                    // and the game is complete.
                    FishingGame.level++;
                    System.out.println(" CoreGame.level " + FishingGame.level);
                    if (FishingGame.level <= 9) {
                        int maxLevel = LevelSelectionImages.loadUnlockedLevel();
                        if (FishingGame.level > maxLevel) {
                            levelMap.unlockLevel(FishingGame.level);
                        }
                        state = stateLevelSelect;
                    } else {
                        System.out.println("game complete");
                        state = stateComplete;
                    }
                    game.reset();
                } else if (state == statePlay) {
                    state = statePause;
                } else if (state == this.statePause) {
                    suppressRelease = stateLevelSelect;
                    state = statePlay;
                }
                break;

            case -2:
                adsBanner.moveSelection(false, false);
                break;

            case -1:
                adsBanner.moveSelection(true, false);
                break;
        }
        // Input is routed by the state after the switch, so a -6 that has just started play is
        // also passed to game.handleKey.
        if (state == stateMap) {
            if (levelMap != null) {
                levelMap.keyPressed(keyCode);
            }
        } else if (state == statePlay) {
            game.handleKey(keyCode);
        }
        // The ad banner sees every key, whatever the state.
        adsBanner.keyPressed(keyCode);
        repaint();
    }

    /**
     * Any key release stops aiming, in every state.
     */
    protected final void keyReleased(int keyCode) {
        if (game != null) {
            game.stopAim();
        }
    }

    final void redraw() {
        repaint();
    }

    /**
     * A release ends a hook cast in play, unless the press was the one that started play; either
     * way the flag is cleared for the next touch.
     */
    protected final void pointerReleased(final int x, final int y) {
        if (state == statePlay && suppressRelease != stateLevelSelect) {
            System.out.println("call pointerReleased");
            game.releaseHookAt(x, y);
        }
        suppressRelease = 0;
    }

    /**
     * In play every press first calls releaseHook, even one that lands on a soft-key area.
     */
    protected final void pointerPressed(final int x, final int y) {
        System.out.println(" pointerPressed " + x);
        if (state == statePlay) {
            game.releaseHook();
        } else if (state == stateMap) {
            levelMap.pointerPressed(x, y);
        }
        // Soft-key areas are tested with backImage's size, which matches the other soft-key
        // images; a handled touch repaints and returns before the ad banner sees it.
        if (x < backImage.getWidth() && y > screenHeight - backImage.getHeight()) {
            System.out.println(" Touch On Back Button ");
            keyPressed(-6);
            repaint();
            return;
        }
        // The bottom-right area is live only where the back image is drawn.
        if (!EnjoyFishingMidlet.isNokiaAsha501()) {
            if (x > screenWidth - backImage.getWidth() && y > screenHeight - backImage.getHeight()) {
                System.out.println(" Touch On Back Button ");
                keyPressed(-7);
                repaint();
                return;
            }
        }

        adsBanner.pointerPressed(x, y);
    }

    /**
     * Levels are 1-based, so list index 0 selects level 1; the fish board for that level is shown
     * next and the game is reset.
     */
    public final void selectLevel(int selectIndex) {
        System.out.println(" selectIndex " + selectIndex);
        FishingGame.level = selectIndex + 1;
        state = stateLevelSelect;
        showHelpText();
        game.reset();
    }

    /**
     * Index choices arriving through DataListener go through selectLevel.
     */
    public final void onIndexSelected(int index) {
        selectLevel(index);
    }

    /**
     * List updates are ignored by this canvas.
     */
    public final void onListReady(Vector list) {
    }

    public final void commandAction(Command c, Displayable arg1) {
        // Acts only while this canvas is the active one (callbackOwner 2).
        if (c == backCommand && EnjoyFishingMidlet.callbackOwner == 2) {
            keyPressed(-7);
        }
    }
}
