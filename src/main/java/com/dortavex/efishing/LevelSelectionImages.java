/*
 * Draws and drives a level-selection grid over a scaled splash, keeping the highest unlocked level
 * in KeyValueStore as a decimal string. The constructor sizes square cells from the screen width
 * and the ad banner heights, then centres the grid between the banners. paint draws the grid, and
 * keyPressed and pointerPressed move the selection. Both pass a pick through choose, which calls
 * the DataListener only for an unlocked cell. MainCanvas.instance and its adsBanner must exist
 * before construction. The static loadUnlockedLevel is also used by the MIDlet before the game
 * starts.
 */
package com.dortavex.efishing;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.DataListener;
import unnamed.ImageUtils;
import unnamed.KeyValueStore;
import unnamed.MainCanvas;

final public class LevelSelectionImages {

    private int screenWidth, screenHeight;
    private int topMargin, bottomMargin;
    private static String levelKey = "levelun";
    private int levelCount;
    private Image unlockImage;
    private Image lockedImage;
    private int divisor = 4;
    private Image splashImage;

    private int cellSize;
    private int columnCount;
    private int cellCount;
    private int selected;
    private int gridTop;
    private Font font;
    private DataListener listener;

    public LevelSelectionImages(final int width, final int height, final int level, final DataListener listener) {
        this.listener = listener;
        cellCount = level;
        screenWidth = width;
        screenHeight = height;
        levelCount = 15;
        topMargin = MainCanvas.instance.adsBanner.getTopAdHeight() ;
        bottomMargin = MainCanvas.instance.adsBanner.getBottomAdHeight() ;
        // Zero-based and capped by the number of cells: a saved level of 7 with 15 cells selects
        // index 6.
        selected = Math.min(loadUnlockedLevel(), cellCount) - 1;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        try {
            splashImage = Image.createImage("/res/splash/Splash.png");
            splashImage = ImageUtils.scaleImage(splashImage, screenWidth, screenHeight);
            unlockImage = Image.createImage("/res/levelSelection/UnlockLevel.png");
            // This first scaling to a fifth of the width is replaced below by scaling to cellSize,
            // which equals width/5 unless the height limit shrinks it.
            unlockImage = ImageUtils.scaleImage(unlockImage, screenWidth * 20 / 100, screenWidth * 20 / 100);
            lockedImage = Image.createImage("/res/levelSelection/LockedLevel.png");
            lockedImage = ImageUtils.scaleImage(lockedImage, screenWidth * 20 / 100, screenWidth * 20 / 100);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // levelCount is fixed at 15, so the else branch runs: 15/4 = 3, plus 2, gives 5 columns.
        // On a 240 px width each cell is 48 px.
        if (levelCount > 16) {
            divisor = 4;
            columnCount = (levelCount / divisor);
        } else {
            divisor = 4;
            columnCount = (levelCount / divisor) + 2;
        }
        cellSize = screenWidth / columnCount;
        // Five rows must fit between the banners. For example, a height of 280 with 50 px banners
        // needs 340, so cellSize becomes (280-100)/5 = 36.
        if (screenHeight < (cellSize * 5) + topMargin + bottomMargin) {
            cellSize = (screenHeight - (topMargin + bottomMargin)) / 5;
        }
        unlockImage = ImageUtils.scaleImage(unlockImage, cellSize, cellSize);
        lockedImage = ImageUtils.scaleImage(lockedImage, cellSize, cellSize);

        // Ceiling division: 15 cells in 5 columns gives 3 rows, and 11 cells also gives 3.
        int rows = (cellCount + columnCount - 1) / columnCount;
        // Centres the rows between the banners: height 400, banners of 50 each, 3 rows of 48 gives
        // 50 + (300-144)/2 = 128.
        gridTop = topMargin + (screenHeight - topMargin - bottomMargin - rows * cellSize) / 2;
    }

    /**
     * The splash behind a grid of cells, unlocked or locked, each with its level number; the
     * chosen cell is framed.
     */
    public void paint(Graphics g) {
        if (splashImage != null) {
            g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        int unlocked = loadUnlockedLevel();
        // Centres the grid horizontally, which matters when the height limit has made the cells
        // narrower than width/5.
        int left = (screenWidth - columnCount * cellSize) / 2;
        g.setFont(font);
        for (int i = 0; i < cellCount; i++) {
            int x = left + (i % columnCount) * cellSize;
            int y = gridTop + (i / columnCount) * cellSize;
            // Indexes below the stored level count as unlocked, so level n sits at index n-1.
            g.drawImage(i < unlocked ? unlockImage : lockedImage, x, y, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xFFFFFF);
            // The number is centred both ways inside the cell.
            g.drawString("" + (i + 1), x + cellSize / 2, y + (cellSize - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
            if (i == selected) {
                g.setColor(0xFF0000);
                // Two nested rectangles give a frame two pixels thick just inside the cell.
                g.drawRect(x, y, cellSize - 1, cellSize - 1);
                g.drawRect(x + 1, y + 1, cellSize - 3, cellSize - 3);
            }
        }
    }

    /**
     * -3 and -4 step back and forward by one cell, and -1 and -2 by a whole row, each only while
     * the result stays in the grid. -5 or 53 (the 5 key) picks the selected cell.
     */
    public void keyPressed(int keyCode) {
        if (keyCode == -3 && selected > 0) {
            selected--;
        } else if (keyCode == -4 && selected < cellCount - 1) {
            selected++;
        } else if (keyCode == -1 && selected >= columnCount) {
            selected -= columnCount;
        } else if (keyCode == -2 && selected + columnCount < cellCount) {
            selected += columnCount;
        } else if (keyCode == -5 || keyCode == 53) {
            choose(selected);
        }
    }

    public void pointerPressed(int x, int y) {
        int left = (screenWidth - columnCount * cellSize) / 2;
        // Touches left of or above the grid are ignored here. Touches to the right, below the last
        // row, or in the empty tail of the last row are rejected by the check below.
        if (x < left || y < gridTop) {
            return;
        }
        int column = (x - left) / cellSize;
        int index = ((y - gridTop) / cellSize) * columnCount + column;
        if (column < columnCount && index < cellCount) {
            selected = index;
            choose(index);
        }
    }

    /**
     * Only an unlocked cell is handed on, as its zero-based index.
     */
    private void choose(int index) {
        // Compares the zero-based index with the one-based stored level, so with level 3 stored,
        // indexes 0 to 2 pass.
        if (index < loadUnlockedLevel()) {
            listener.onIndexSelected(index);
        }
    }

    public void unlockLevel(final int level) {
        // Overwrites the stored value as given, so a smaller level locks higher cells again.
        KeyValueStore.set(levelKey, level + "");
    }

    public void unlockAllLevels(final int index) {
        // Stores 15, equal to levelCount, which unlocks every cell; the index argument is not
        // used.
        KeyValueStore.set(levelKey, (15) + "");
        loadUnlockedLevel();
    }

    /**
     * An empty stored string yields level 1. A stored value that is not a number makes parseInt
     * throw NumberFormatException.
     */
    public static int loadUnlockedLevel() {
        int sessionLevel = 1;
        final String savedLevel = KeyValueStore.get(levelKey);
        if (savedLevel.length() > 0) {
            sessionLevel = Integer.parseInt(savedLevel);
        }
        return sessionLevel;
    }
}
