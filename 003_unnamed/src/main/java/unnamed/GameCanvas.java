package unnamed;

import com.dortavex.efishing.CommonUtil;
import com.dortavex.efishing.DesignSize;
import com.dortavex.efishing.DeviceInfo;
import com.dortavex.efishing.EnjoyFishingMidlet;
import com.dortavex.efishing.HelpText;
import com.dortavex.efishing.LevelSelection;
import com.dortavex.efishing.ScrollingText;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.AdListener;
import obsatra.AdManager;

/**
 * Top-level game screen. It switches on the integer state fields and is repainted by a RefreshTask
 * every 30 ms.
 */
public final class GameCanvas extends Canvas implements CommandListener, AdListener {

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
    public int state = stateMap;
    /**
     * Holds stateLevelSelect (4) after the -6 key enters play, so the touch release of that same
     * tap does not reach the game. Every release clears it.
     */
    private int suppressRelease = 0;
    private CoreGame game;
    public AdManager levelMenu;
    private Timer timer;
    public static GameCanvas instance;
    private Image levelUpImage,
            gameOverImage,
            gameCompleteImage,
            pauseImage,
            playImage,
            screenImage;
    private Image backgrounds[];
    private Image okImage,
            tryAgainImage,
            backImage,
            nextLevelImage,
            resumeImage,
            resumeSelectedImage;
    /**
     * -1 means no pending state. -11 means leave to the main canvas once the transition ends.
     */
    private int pendingState = -1;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private LevelSelection levelMap;
    private Command backCommand;

    /**
     * Fish Menu
     */
    private Image fishImages[] = new Image[10];
    private String fishName[] = {"Green Fish (+10)", "Dartfish (+20)", "Flyingfish (+30)", "Grideye (+40)", "Shark (-30 & -1 Life)", "Crab (-10 & -1 Life)"};
    private ScrollingText floatingText;
    private int backgroundFrame, frameCounter;

    public GameCanvas() {
        try {
            // Full-screen mode is set before the size is read, so screenWidth and screenHeight
            // cover the whole display.
            setFullScreenMode(true);
            instance = this;
            backgrounds = new Image[3];
            screenWidth = getWidth();
            screenHeight = getHeight();
            floatingText = new ScrollingText();

            if (EnjoyFishingMidlet.isNokiaAsha501()) {
                backCommand = new Command("BACK", Command.BACK, 1);
                addCommand(backCommand);
                setCommandListener(this);
            }

            levelMenu = AdManager.getInstance(EnjoyFishingMidlet.midlet, screenWidth, screenHeight, this, this, EnjoyFishingMidlet.isRFWP);
            levelMenu.setFullScreen(false);
            levelMenu.setBackgroundColor(0x6BDFF);

            floatingText.setArea(CommonUtil.getPercentValue(screenWidth, 96), screenWidth / 2);
            floatingText.setPosition(CommonUtil.getPercentValue(screenWidth, 2), screenHeight / 2);
            floatingText.offset = 0;

            // Only backgrounds 0 and 1 are loaded. paint alternates between exactly those two.
            for (byte i = 0; i < 2; i++) {
                backgrounds[i] = Image.createImage("/res/game/background" + i + ".jpg");
                backgrounds[i] = CommonUtil.resizeImage(backgrounds[i], screenWidth, screenHeight);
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

            for (int i = 0; i < 10; i++) {
                fishImages[i] = Image.createImage("/res/game/fish/" + (i + 1) + ".png");
                // The menu images are scaled to 34% by 15% of the screen only when the screen
                // differs from DesignSize.
                if ((screenHeight != DesignSize.height || screenWidth != DesignSize.width)) {
                    fishImages[i] = CommonUtil.resizeImage(fishImages[i], CommonUtil.getPercentValue(screenWidth, 34), CommonUtil.getPercentValue(screenHeight, 15));
                }
                System.out.println("targetImages[i]  " + fishImages[i]);
            }


            levelUpImage = CommonUtil.resizeImage(levelUpImage, CommonUtil.getPercentValue(screenWidth, 100), CommonUtil.getPercentValue(screenHeight, 25));
            gameOverImage = CommonUtil.resizeImage(gameOverImage, CommonUtil.getPercentValue(screenWidth, 100), CommonUtil.getPercentValue(screenHeight, 25));
            gameCompleteImage = CommonUtil.resizeImage(gameCompleteImage, CommonUtil.getPercentValue(screenWidth, 100), CommonUtil.getPercentValue(screenHeight, 25));
            pauseImage = CommonUtil.resizeImage(pauseImage, CommonUtil.getPercentValue(screenWidth, 100), CommonUtil.getPercentValue(screenHeight, 25));
            okImage = CommonUtil.resizeImage(okImage, CommonUtil.getPercentValue(screenWidth, 20), CommonUtil.getPercentValue(screenHeight, 10));
            resumeImage = CommonUtil.resizeImage(resumeImage, CommonUtil.getPercentValue(screenWidth, 20), CommonUtil.getPercentValue(screenHeight, 10));
            playImage = CommonUtil.resizeImage(playImage, CommonUtil.getPercentValue(screenWidth, 20), CommonUtil.getPercentValue(screenHeight, 10));
            resumeSelectedImage = CommonUtil.resizeImage(resumeSelectedImage, CommonUtil.getPercentValue(screenWidth, 20), CommonUtil.getPercentValue(screenHeight, 10));
            nextLevelImage = CommonUtil.resizeImage(nextLevelImage, CommonUtil.getPercentValue(screenWidth, 20), CommonUtil.getPercentValue(screenHeight, 10));
            tryAgainImage = CommonUtil.resizeImage(tryAgainImage, CommonUtil.getPercentValue(screenWidth, 20), CommonUtil.getPercentValue(screenHeight, 10));
            backImage = CommonUtil.resizeImage(backImage, CommonUtil.getPercentValue(screenWidth, 20), CommonUtil.getPercentValue(screenHeight, 10));
            screenImage = CommonUtil.resizeImage(screenImage, screenWidth, screenHeight);
            levelMap = new LevelSelection(screenWidth, screenHeight, 9);

            game = new CoreGame();

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RefreshTask(this), 0, 30);
        }
    }

    public final void showHelpText() {
        if (DeviceInfo.touchSupported) {
            floatingText.setText(HelpText.touchHelp);
        } else {
            floatingText.setText(HelpText.keyHelp);
        }
    }

    protected final void paint(Graphics g) {
        // Setting 2 marks this canvas as the active one. commandAction and restoreState read this
        // value.
        EnjoyFishingMidlet.callBackJuggar = 2;
        System.out.println(" screen " + this.state);
        g.setColor(0xffffff);
        g.setFont(this.font);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Anchor 3 is HCENTER|VCENTER. Further down, 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT.
        g.drawImage(backgrounds[this.backgroundFrame], screenWidth / 2, screenHeight / 2, 3);
        frameCounter++;
        // The background swaps between frames 0 and 1 every third paint.
        if (frameCounter == 3) {
            frameCounter = 0;
            if (this.backgroundFrame <= 0) {
                backgroundFrame++;
            } else {
                backgroundFrame = 0;
            }
        }

        // The ad banner paints in every state except the transition, where paintTransition draws
        // instead.
        if (this.state != stateTransition) {
            levelMenu.setTransition(false);
            levelMenu.paint(g, 0, 0);
        }

        if (this.state == statePlay) {
            game.paint(g);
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
            levelMenu.setTransition(true);
            boolean transitionEnd = levelMenu.paintTransition(g);
            // When paintTransition returns false, the state stored in pendingState is applied.
            if (!transitionEnd) {
                restoreState(AdManager.targetState);
            }
        }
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
     * Fish count by level: 1-2 gives 6, 3-4 gives 7, 5-6 gives 8, 7-8 gives 9, 9 and above gives
     * 10. A level of 0 or below also gives 6.
     */
    private void drawFishBoard(Graphics g) {
        int nrFish;
        int nfx = 0;
        int nfy = levelMenu.getAdHeight();
        if (CoreGame.level <= 2 || CoreGame.level >= 5) {
            if (CoreGame.level <= 4 || CoreGame.level >= 7) {
                if (CoreGame.level <= 6 || CoreGame.level >= 9) {
                    if (CoreGame.level <= 8) {
                        nrFish = 6;
                    } else {
                        nrFish = 10;
                    }
                } else {
                    nrFish = 9;
                }
            } else {
                nrFish = 8;
            }
        } else {
            nrFish = 7;
        }

        int row = 1;
        // Three images per row. row starts at 1 so it wraps after the third, sixth and ninth
        // image, stepping down by that image's height.
        for (int i = 0; i < nrFish; i++, row++) {
            g.drawImage(this.fishImages[i], nfx, nfy, 0);
            nfx += fishImages[i].getWidth();
            if (row % 3 == 0 && row != 0) {
                nfx = 0;
                nfy += fishImages[i].getHeight();
            }
        }
        // The scrolling help is shown only on the six-fish board, that is up to level 2.
        if (nrFish == 6) {
            this.floatingText.paint(g);
        }
        // Restores a full-screen clip for whatever is drawn next.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * When callBackJuggar is 1 this call is forwarded to the main canvas. Otherwise the stored
     * pendingState is applied (-11 enters play and hands over to the main canvas) and then reset
     * to -1.
     */
    public final void restoreState(int pendingState) {
        if (EnjoyFishingMidlet.callBackJuggar == 1) {
            EnjoyFishingMidlet.midlet.mainCanvas.restoreState(pendingState);
        } else {
            if (this.pendingState == -11) {
                state = statePlay;
                EnjoyFishingMidlet.midlet.callMainCanvas();
            } else {
                this.state = this.pendingState;
            }
            this.pendingState = -1;
        }
    }

    public final void startTransition(int iTransition, int pendingState) {
        state = stateTransition;
        this.pendingState = pendingState;
    }

    public final void refresh() {
        repaint();
    }

    protected final void pointerDragged(int p, int q) {
        if (state == statePlay) {
            System.out.println("call pointerDragged");
            game.pointerDragged(p, q);
            repaint();
        }
    }

    /**
     * -7 is the back action, also raised by the bottom-right touch area and the BACK command. -6
     * is the primary action, also raised by the bottom-left touch area.
     */
    protected final void keyPressed(int keyCode) {

        switch (keyCode) {

            // From play or any end screen, back runs the transition and then returns to the main
            // canvas through pendingState -11.
            case -7:
                if (state == statePlay || state == stateLevelUp || state == stateGameOver || state == stateComplete) {
                    state = stateTransition;
                    pendingState = -11;
                }
                break;

            // Game over and the fish board restart play. Level up advances the level, records a
            // new maximum up to level 9, and shows the board or the completion screen. Play and
            // pause toggle.
            case -6:
                if (state == stateGameOver || state == stateLevelSelect) {
                    state = statePlay;
                    suppressRelease = stateLevelSelect;
                    if (game != null) {
                        game.restart();
                    }
                } else if (state == stateLevelUp) {
                    CoreGame.level++;
                    System.out.println(" CoreGame.level " + CoreGame.level);
                    if (CoreGame.level <= 9) {
                        int maxLevel = LevelSelection.getMaxLevel();
                        if (CoreGame.level > maxLevel) {
                            levelMap.setMaxLevel(CoreGame.level);
                        }
                        state = stateLevelSelect;
                    } else {
                        System.out.println("game complete");
                        state = stateComplete;
                    }
                    game.restart();
                } else if (state == statePlay) {
                    state = statePause;
                } else if (state == this.statePause) {
                    suppressRelease = stateLevelSelect;
                    state = statePlay;
                }
                break;

            case -2:
                levelMenu.navigate(false, false);
                break;

            case -1:
                levelMenu.navigate(true, false);
                break;
        }
        // This runs after the switch and uses the updated state, so a -6 that just entered play is
        // also passed to game.keyPressed.
        if (state == stateMap) {
            if (levelMap != null) {
                levelMap.keyPressed(keyCode);
            }
        } else if (state == statePlay) {
            game.keyPressed(keyCode);
        }
        // Every key also reaches the ad menu, whatever the state.
        levelMenu.keyPressed(keyCode);
        repaint();
    }

    protected final void keyReleased(int keyCode) {
        if (game != null) {
            game.keyReleased();
        }
    }

    final void redraw() {
        repaint();
    }

    protected final void pointerReleased(final int x, final int y) {
        if (state == statePlay && suppressRelease != stateLevelSelect) {
            System.out.println("call pointerReleased");
            game.pointerReleased(x, y);
        }
        suppressRelease = 0;
    }

    /**
     * Game and map get the press first. The corner areas are then tested and return early, so the
     * ad menu does not see those presses.
     */
    protected final void pointerPressed(final int x, final int y) {
        System.out.println(" pointerPressed " + x);
        if (state == statePlay) {
            game.pointerPressed();
        } else if (state == stateMap) {
            levelMap.pointerPressed(x, y);
        }
        // The left-corner buttons are all scaled to 20% by 10%, so backImage's size also matches
        // them.
        if (x < backImage.getWidth() && y > screenHeight - backImage.getHeight()) {
            System.out.println(" Touch On Back Button ");
            keyPressed(-6);
            repaint();
            return;
        }
        if (!EnjoyFishingMidlet.isNokiaAsha501()) {
            if (x > screenWidth - backImage.getWidth() && y > screenHeight - backImage.getHeight()) {
                System.out.println(" Touch On Back Button ");
                keyPressed(-7);
                repaint();
                return;
            }
        }

        levelMenu.pointerPressed(x, y);
    }

    /**
     * selectIndex is 0-based: index 0 gives level 1. The fish board is shown before play starts.
     */
    public final void selectLevel(int selectIndex) {
        System.out.println(" selectIndex " + selectIndex);
        CoreGame.level = selectIndex + 1;
        state = stateLevelSelect;
        game.restart();
    }

    public final void commandAction(Command c, Displayable arg1) {
        // Acts only while this canvas is the active one (callBackJuggar 2).
        if (c == backCommand && EnjoyFishingMidlet.callBackJuggar == 2) {
            keyPressed(-7);
        }
    }
}
