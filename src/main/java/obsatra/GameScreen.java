package obsatra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import com.dortavex.efishing.EnjoyFishingMidlet;

/**
 * Full-screen canvas that forwards keys and pointer events to the adsBanner and repaints on each
 * adsBanner update.
 */
public final class GameScreen extends Canvas implements AdsListener {

    private AdsManager adsBanner;
    private boolean menuActive;

    public GameScreen() {
        menuActive = true;
        setFullScreenMode(true);
        adsBanner = AdsManager.getInstance(
                EnjoyFishingMidlet.midlet,
                getWidth(),
                getHeight(),
                this,
                this,
                "ExampleDev/J2me/Game/NinjaFruitCutter");
    }

    protected final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (!menuActive) {
            adsBanner.drawAds(g, 0, 0);
        } else {
            // In menu mode the adsBanner is marked running again before every render.
            adsBanner.setFullScreenAd(true);
            adsBanner.drawFullScreenAd(g);
        }
    }

    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            // Key code -5 switches to menu mode. The key is still passed to the adsBanner below.
            case -5:
                if (!menuActive) {
                    menuActive = true;
                }
                break;
        }
        adsBanner.keyPressed(keyCode);
        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        adsBanner.pointerPressed(x, y);
    }

    public final void handleCallback(int i) {
        // serviceRepaints blocks until paint has finished, so each adsBanner update gets one
        // completed frame.
        repaint();
        serviceRepaints();
    }

    public final void requestRedraw() {
    }
}
