package obsatra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import com.dortavex.efishing.EnjoyFishingMidlet;

/**
 * Full-screen canvas that forwards keys and pointer events to the engine and repaints on each
 * engine update.
 */
public final class GameScreen extends Canvas implements AdsListener {

    private AdsManager engine;
    private boolean menuActive;

    public GameScreen() {
        menuActive = true;
        setFullScreenMode(true);
        engine = AdsManager.getInstance(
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
            engine.drawAds(g, 0, 0);
        } else {
            // In menu mode the engine is marked running again before every render.
            engine.setFullScreenAd(true);
            engine.drawFullScreenAd(g);
        }
    }

    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            // Key code -5 switches to menu mode. The key is still passed to the engine below.
            case -5:
                if (!menuActive) {
                    menuActive = true;
                }
                break;
        }
        engine.keyPressed(keyCode);
        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        engine.pointerPressed(x, y);
    }

    public final void handleCallback(int i) {
        // serviceRepaints blocks until paint has finished, so each engine update gets one
        // completed frame.
        repaint();
        serviceRepaints();
    }

    public final void requestRedraw() {
    }
}
