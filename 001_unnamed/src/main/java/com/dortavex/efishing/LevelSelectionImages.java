package com.dortavex.efishing;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import unnamed.AppUtil;
import unnamed.GameCanvas;

/**
 * Loads and sizes the level-selection images to fit a grid on the screen.
 */
final public class LevelSelectionImages {

    private int screenWidth, screenHeight;
    private int leftMargin, rightMargin;
    private static String levelKey = "levelun";
    private int levelCount;
    private Image unlockImage;
    private Image lockedImage;
    private int divisor = 4;
    private Image splashImage;

    private int cellSize;
    private int columnCount;

    public LevelSelectionImages(final int width, final int height, final int level) {
        screenWidth = width;
        screenHeight = height;
        // Fixed at 15, so the else branch below always runs.
        levelCount = 15;
        // These two view dimensions are used as vertical margins in the fit check below.
        leftMargin = GameCanvas.instance.view.viewWidth() ;
        rightMargin = GameCanvas.instance.view.viewHeight() ;
        loadUnlockedLevel();
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        try {
            splashImage = Image.createImage("/res/splash/Splash.png");
            splashImage = AppUtil.scaleImage(splashImage, screenWidth, screenHeight);
            unlockImage = Image.createImage("/res/levelSelection/UnlockLevel.png");
            // This first scale to 20% of the width is replaced below by the cell-size scale.
            unlockImage = AppUtil.scaleImage(unlockImage, screenWidth * 20 / 100, screenWidth * 20 / 100);
            lockedImage = Image.createImage("/res/levelSelection/LockedLevel.png");
            lockedImage = AppUtil.scaleImage(lockedImage, screenWidth * 20 / 100, screenWidth * 20 / 100);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (levelCount > 16) {
            divisor = 4;
            columnCount = (levelCount / divisor);
        } else {
            divisor = 4;
            // With 15 levels: 15/4 + 2 = 5 columns, so on a 240-wide screen cellSize is 48.
            columnCount = (levelCount / divisor) + 2;
        }
        cellSize = screenWidth / columnCount;
        // Five rows must fit between the margins. If they don't, the cell shrinks to (height -
        // margins) / 5, and that result can be zero or negative on tiny screens.
        if (screenHeight < (cellSize * 5) + leftMargin + rightMargin) {
            cellSize = (screenHeight - (leftMargin + rightMargin)) / 5;
        }
        unlockImage = AppUtil.scaleImage(unlockImage, cellSize, cellSize);
        lockedImage = AppUtil.scaleImage(lockedImage, cellSize, cellSize);

        final int starty = screenWidth;
        final int cellh = cellSize;
        final int columnCount2 = columnCount;
        final int columnCount1 = columnCount;
        final int leftMargin1 = leftMargin;
    }

    public void unlockAllLevels(final int index) {
        // Stores 15 as the unlocked level; the index argument is ignored.
        AppUtil.saveSetting(levelKey, (15) + "");
        loadUnlockedLevel();
    }

    private static int loadUnlockedLevel() {
        int sessionLevel = 1;
        final String savedLevel = AppUtil.loadSetting(levelKey);
        // An empty setting means first run and gives level 1. A non-numeric value throws
        // NumberFormatException.
        if (savedLevel.length() > 0) {
            sessionLevel = Integer.parseInt(savedLevel);
        }
        return sessionLevel;
    }
}
