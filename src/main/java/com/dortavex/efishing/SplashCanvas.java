/*
 * Full-screen splash that shows a centred logo first, then the splash image, and can show a
 * blinking prompt to press a key. A Timer started in the constructor runs RepaintTask once a
 * second. Each paint increments frameCount, which selects the logo for frames 1 and 2 and the
 * splash from frame 3 on, and makes the prompt alternate. stopLogo cancels the timer and drops the
 * logo. When waitForAnyKey is set, a key or touch after the opening frames hands the display to
 * the MIDlet's main canvas. The MIDlet may set waitForAnyKey after construction.
 */
package com.dortavex.efishing;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.AdsManager;
import unnamed.ImageUtils;

public final class SplashCanvas extends Canvas {

    /**
     * Design size of the artwork: the splash is scaled only when the screen differs from 240 by
     * 400.
     */
    public static int designWidth = 240;
    public static int designHeight = 400;
    private int screenHeight;
    private int screenWidth;
    private Timer logoTimer;
    private Image splashImage;
    private Image logoImage;
    private EnjoyFishingMidlet midlet;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int frameCount = 0;
    public boolean waitForAnyKey = false;
    private int keyWaitFrames = 2;

    public SplashCanvas(EnjoyFishingMidlet midlet,boolean waitForKey) {
        setFullScreenMode(true);
        waitForAnyKey = waitForKey;
        this.midlet = midlet;
        screenHeight = getHeight();
        screenWidth = getWidth();
        int initialWidth = screenWidth;

        try {
            splashImage = Image.createImage("/res/splash/Splash.png");
            logoImage = Image.createImage("/res/splash/main.png");
            // Only the splash is scaled; the logo is drawn at its own size in the centre.
            if ((screenHeight != designHeight) || (screenWidth != designWidth)) {    //scale image
                System.out.println("scale image");
                splashImage = ImageUtils.scaleImage(splashImage, screenWidth, screenHeight);
            }
        } catch (Exception e) {
        }
        if (logoTimer == null) {
            logoTimer = new Timer();
            final RepaintTask repaintTask = new RepaintTask(this);
            // Zero delay and a 1000 ms period give a repaint at once and then one each second, so
            // the logo stays up for about two seconds.
            logoTimer.schedule(repaintTask, 0, 1000);
        }
    }

    void stopLogo() {
        System.out.println("call logo");
        if (logoTimer != null) {
            logoTimer.cancel();
            logoTimer = null;
            logoImage = null;
        }
    }

    public final void paint(final Graphics g) {
         g.setFont(font);
        ++frameCount;
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Anchor 17 is TOP|HCENTER, so the splash hangs from the top centre; anchor 3 below is
        // HCENTER|VCENTER.
        if (splashImage != null && frameCount > 2) {
            g.drawImage(splashImage, screenWidth / 2, 0, 17);
        }
        if (frameCount <= 2 && logoImage != null) {
            g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, 3);
        }
        // Blink: on frame 3 a grey band and red text are drawn. On the next paint frameCount is 4,
        // which is reset to 2, so the paint after that is frame 3 again, and the prompt shows
        // every other second.
        if (this.waitForAnyKey && this.frameCount > this.keyWaitFrames) {
            // Screens wider than 128 px get longer text mentioning touch, with the band 10 px
            // above the bottom; narrower screens get shorter text and an 8 px offset.
            if (screenWidth > 128) {
                g.setColor(16711680);
                if (this.frameCount == this.keyWaitFrames + 1) {
                    g.setColor(8421504);
                    g.fillRect(0, screenHeight - (this.font.getHeight() + 10), screenWidth, this.font.getHeight());
                    g.setColor(16711680);
                    g.drawString("Press Any Key/Touch Screen", screenWidth / 2, screenHeight - (this.font.getHeight() + 10), 17);
                    g.setColor(16777215);
                } else if (this.frameCount > this.keyWaitFrames + 1) {
                    this.frameCount = this.keyWaitFrames;
                }
                g.drawLine(0, screenHeight - 10, screenWidth / 2 - (screenWidth / 9), screenHeight - 10);
                g.drawLine(screenWidth / 2 + (screenWidth / 9), screenHeight - 10, screenWidth, screenHeight - 10);
            } else {
                g.setColor(16711680);
                if (this.frameCount == this.keyWaitFrames + 1) {
                    g.setColor(8421504);
                    g.fillRect(0, screenHeight - (this.font.getHeight() + 8), screenWidth, this.font.getHeight());
                    g.setColor(16711680);
                    g.drawString("Press Any Key", screenWidth / 2, screenHeight - (this.font.getHeight() + 8), 17);
                    g.setColor(16777215);
                } else if (this.frameCount > this.keyWaitFrames + 1) {
                    this.frameCount = this.keyWaitFrames;
                }
                g.drawLine(0, screenHeight - 10, screenWidth / 2 - (screenWidth / 9), screenHeight - 10);
                g.drawLine(screenWidth / 2 + (screenWidth / 9), screenHeight - 10, screenWidth, screenHeight - 10);
            }
        }

    }

    /**
     * A touch counts only from frame 3 on. Even then, it sets Hook.pressed and saves the
     * AdsManager flag whether or not the splash is waiting.
     */
    protected final void pointerPressed(final int x, final int y) {
        if (frameCount > keyWaitFrames) {
            Hook.pressed = true;
             AdsManager.saveFlag(true);
            if (waitForAnyKey) {
                stopLogo();
                midlet.callMainCanvas();
            }
        }
    }

    protected final void keyPressed(int key) {
        // Unlike a touch, a key is accepted from frame 2 on.
        if (frameCount >= this.keyWaitFrames) {
            if (this.waitForAnyKey) {
                stopLogo();
                this.midlet.callMainCanvas();
            }
        }
    }

    /**
     * Called from the timer's thread; repaint only queues a paint request.
     */
    public final void repaintCanvas() {
        repaint();
    }
}
