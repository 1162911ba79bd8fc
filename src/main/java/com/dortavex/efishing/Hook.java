/*
 * Draws the main menu over a scaled splash image and the ad banner, and maps keys and taps to one
 * of nine entries. paint centres the list in the space below the top ad and stores listTop, which
 * pointerPressed reads to turn a tap into an entry. choose dispatches on the entry's label text,
 * creating each game canvas on first use and reusing it afterwards. While screen is anything but
 * 1, only the background and ads are drawn.
 */
package com.dortavex.efishing;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.AdsListener;
import obsatra.AdsManager;
import obsatra.GameScreen;
import unnamed.AppUtil;
import unnamed.FishingCanvas;
import unnamed.GameCanvas;
import unnamed.ImageUtils;
import unnamed.KickCanvas;
import unnamed.LinkCanvas;
import unnamed.RateAlert;
import unnamed.TargetCanvas;

/**
 * The main menu: one entry for each game, then Rate, More Apps, More Games and Exit. Up and down
 * move the choice, fire or a tap opens it.
 */
public final class Hook extends Canvas implements AdsListener {

    /** Set by the splash when the screen is touched: the games then show their touch controls. */
    public static boolean pressed = false;

    /**
     * choose matches these exact strings, so renaming an entry here needs the same change there.
     */
    private String[] items = {"Enjoy Fishing", "Archer", "Snake", "Target", "Kick", "Rate", "More Apps", "More Games", "Exit"};
    private int selected = 0;
    private int screen = 1;
    private int width, height, itemHeight, listTop;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private Image background;
    private AdsManager adsManager;
    private RateAlert rateAlert;
    private GameCanvas archerCanvas;
    private FishingCanvas snakeCanvas;
    private TargetCanvas targetCanvas;
    private KickCanvas kickCanvas;
    private GameScreen gameScreen;

    public Hook() {
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        // Keys and taps are also passed to this ad manager, after the menu has handled them.
        adsManager = AdsManager.getInstance(EnjoyFishingMidlet.midlet, width, height, this, this, EnjoyFishingMidlet.adsFlag);
        adsManager.setAutoRefresh(false);
        rateAlert = new RateAlert(EnjoyFishingMidlet.midlet, AppUtil.appName);
        itemHeight = font.getHeight() + 8;
        try {
            // If the image cannot be loaded, background stays null and paint shows only the plain
            // fill colour.
            background = ImageUtils.scaleImage(Image.createImage("/res/splash/Splash.png"), width, height);
        } catch (Exception e) {
        }
    }

    /** Screen 1 is the menu. */
    public final void setScreen(int screen) {
        this.screen = screen;
        selected = 0;
        repaint();
    }

    protected final void paint(Graphics g) {
        // 1 marks the menu as the canvas that receives the ad callbacks the games forward.
        EnjoyFishingMidlet.callbackOwner = 1;
        g.setColor(0x003366);
        g.fillRect(0, 0, width, height);
        if (background != null) {
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        adsManager.drawAds(g, 0, 0);
        if (screen != 1) {
            return;
        }
        // The gap left over below the ad is split evenly above and below the list. With height
        // 320, a 50-pixel top ad, itemHeight 24 and 9 items (216 pixels), this gives 50 + (320 -
        // 50 - 216) / 2 = 77.
        listTop = adsManager.getTopAdHeight() + (height - adsManager.getTopAdHeight() - items.length * itemHeight) / 2;
        g.setFont(font);
        for (int i = 0; i < items.length; i++) {
            int y = listTop + i * itemHeight;
            g.setColor(i == selected ? 0xFFCC00 : 0x1A4D80);
            g.fillRoundRect(width / 6, y + 1, width * 2 / 3, itemHeight - 2, 10, 10);
            g.setColor(i == selected ? 0x000000 : 0xFFFFFF);
            g.drawString(items[i], width / 2, y + 4, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private void choose(String item) {
        if (item.equals("Enjoy Fishing")) {
            EnjoyFishingMidlet.midlet.callGameCanvas();
        } else if (item.equals("Archer")) {
            if (archerCanvas == null) {
                archerCanvas = new GameCanvas();
                // This runs only when the canvas is first created, not on later visits.
                archerCanvas.updateMenuMessage();
            }
            EnjoyFishingMidlet.display.setCurrent(archerCanvas);
        } else if (item.equals("Snake")) {
            if (snakeCanvas == null) {
                snakeCanvas = new FishingCanvas();
            }
            EnjoyFishingMidlet.display.setCurrent(snakeCanvas);
        } else if (item.equals("Target")) {
            if (targetCanvas == null) {
                targetCanvas = new TargetCanvas();
            }
            EnjoyFishingMidlet.display.setCurrent(targetCanvas);
        } else if (item.equals("Kick")) {
            if (kickCanvas == null) {
                kickCanvas = new KickCanvas();
            }
            EnjoyFishingMidlet.display.setCurrent(kickCanvas);
        } else if (item.equals("Rate")) {
            // Rate and Exit both open the same RateAlert and differ only in the flag they pass.
            rateAlert.show(false);
        } else if (item.equals("More Apps")) {
            // loadLinks waits for the banner, so it runs off the UI thread.
            new Thread() {
                public void run() {
                    LinkCanvas.loadLinks(EnjoyFishingMidlet.midlet);
                    EnjoyFishingMidlet.display.setCurrent(LinkCanvas.instance());
                }
            }.start();
        } else if (item.equals("More Games")) {
            if (gameScreen == null) {
                gameScreen = new GameScreen();
            }
            EnjoyFishingMidlet.display.setCurrent(gameScreen);
        } else if (item.equals("Exit")) {
            rateAlert.show(true);
        }
    }

    protected final void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (action == UP) {
            // Adding items.length keeps the left side of the modulus positive, so Up from entry 0
            // gives (0 + 9 - 1) % 9 = 8, Exit.
            selected = (selected + items.length - 1) % items.length;
        } else if (action == DOWN) {
            selected = (selected + 1) % items.length;
        } else if (action == FIRE) {
            choose(items[selected]);
        }
        adsManager.keyPressed(keyCode);
        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        // Taps above the banner's bottom edge go to the ads; only taps inside the list's span
        // choose an entry.
        if (y < adsManager.getTopAdHeight()) {
            adsManager.pointerPressed(x, y);
        } else if (y >= listTop && y < listTop + items.length * itemHeight) {
            // The range check above keeps this index between 0 and items.length - 1. With listTop
            // 77 and itemHeight 24, a tap at y = 127 gives 50 / 24 = 2, Snake.
            selected = (y - listTop) / itemHeight;
            choose(items[selected]);
        }
        repaint();
    }

    /**
     * The game canvases forward ad callbacks here while callbackOwner is 1, and the menu only
     * repaints.
     */
    public final void handleCallback(int callBackId) {
        repaint();
    }

    public final void requestRedraw() {
        repaint();
    }
}
