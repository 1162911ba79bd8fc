/*
 * Stand-in for the ad-banner SDK (the SDK itself is not available). Plain: while the ads flag is
 * "Yes" it draws a banner strip at the top of its canvas; a tap, or FIRE with the banner selected,
 * opens the banner's link through the MIDlet's iOpenUrl. It has no full-screen ad, so
 * drawFullScreenAd always returns false and every transition goes on at once. While the flag is
 * "Yes" it also starts an AdsHandler, whose ads status answer turns the banner on or off.
 */
package obsatra;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.AdsHandler;

public class AdsManager {

    public static final int AD_CLOSED = 0;

    private final MIDlet midlet;
    private final int width;
    private final AdsListener listener;
    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private boolean enabled;
    private boolean selected = false;
    private int backgroundColor = 0xCCCCCC;
    private Timer refreshTimer;

    private AdsManager(MIDlet midlet, int width, AdsListener listener, String adsFlag) {
        this.midlet = midlet;
        this.width = width;
        this.listener = listener;
        enabled = "Yes".equalsIgnoreCase(adsFlag);
        if (enabled) {
            new AdsHandler(midlet, this).start();
        }
    }

    /** One banner for each canvas that asks; the canvas is its listener's screen. */
    public static AdsManager getInstance(MIDlet midlet, int width, int height, Canvas canvas,
            AdsListener listener, String adsFlag) {
        return new AdsManager(midlet, width, listener, adsFlag);
    }

    /** The splash reports a touch screen; this banner looks the same either way. */
    public static void saveFlag(boolean touch) {
    }

    /** While on, the listener is asked to repaint once a second. */
    public void setAutoRefresh(boolean on) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (on) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                public void run() {
                    listener.requestRedraw();
                }
            }, 1000, 1000);
        }
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setEnabled(boolean on) {
        enabled = on;
        listener.requestRedraw();
    }

    public int getTopAdHeight() {
        return enabled ? font.getHeight() + 6 : 0;
    }

    public int getBottomAdHeight() {
        return 0;
    }

    /** There is no full-screen ad, so there is nothing to switch. */
    public void setFullScreenAd(boolean on) {
    }

    /** There is no full-screen ad to draw; false tells the caller that the ad is closed. */
    public boolean drawFullScreenAd(Graphics g) {
        return false;
    }

    public void drawAds(Graphics g, int x, int y) {
        if (!enabled) {
            return;
        }
        int h = getTopAdHeight();
        g.setColor(backgroundColor);
        g.fillRect(x, y, width, h);
        g.setColor(selected ? 0xFF0000 : 0x000000);
        g.drawRect(x, y, width - 1, h - 1);
        g.setFont(font);
        g.drawString("Advertisement", x + width / 2, y + 3, Graphics.TOP | Graphics.HCENTER);
    }

    /** Up selects the banner, down leaves it. */
    public void moveSelection(boolean up, boolean down) {
        if (up && enabled) {
            selected = true;
        } else if (down) {
            selected = false;
        }
        listener.requestRedraw();
    }

    public void keyPressed(int keyCode) {
        if (keyCode == -5 && selected && enabled) {
            openLink();
        }
    }

    public void pointerPressed(int x, int y) {
        if (enabled && y >= 0 && y < getTopAdHeight() && x >= 0 && x < width) {
            openLink();
        }
    }

    private void openLink() {
        if (midlet instanceof AppCallbacks) {
            // The stand-in banner has no link of its own; the MIDlet then opens its more-apps page.
            ((AppCallbacks) midlet).iOpenUrl("");
        }
    }
}
