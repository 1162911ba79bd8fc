/*
 * Enemy arrow that waits at the bow, then flies left along a random angle at a random speed until
 * it leaves the view and rearms. Its angles and inFlight flag are static; Enemy reads inFlight to
 * restart its bow animation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class EnemyArrow {

    private GameCanvas view;
    private GameAssets assets;
    private Image arrowImage;
    private int posX, posY;
    private int spawnX;
    private static int angle;
    public static int launchAngle;
    private Sprite sprite;
    private int speed;
    private int waitTicks;
    public static boolean inFlight;

    public EnemyArrow(GameCanvas view, int px, int py) {
        this.view = view;
        assets = view.getAssets();
        sprite = new Sprite(assets.arrowImage);
        spawnX = px;
        launchAngle = (int) ImageUtils.randomInRange(0, 30);
        angle = launchAngle;
        inFlight = false;
        speed = (int) ImageUtils.randomInRange(10, 15);
    }

    public final void draw(Graphics g, int px, int py) {
        if (!Enemy.spawning) {
            // Each draw adds 5, so the arrow follows (px, py) undrawn for ten draws and launches
            // on the eleventh, when the count reaches 55.
            waitTicks += 5;
            if (waitTicks > 50) {
                inFlight = true;
                if (posX > -assets.arrowImage.getWidth() && posY > (0 - assets.arrowImage.getHeight()) && posY < view.getHeight()) {
                    // Subtracting moves it left and, for positive angles, up. The angle falls 2
                    // degrees per frame, so once it drops below zero the sine changes sign and the
                    // arrow sinks.
                    posX -= speed * Math.cos(Math.toRadians(angle));
                    posY -= speed * Math.sin(Math.toRadians(angle));
                    if (angle < 90) {
                        angle -= 2;
                    }
                } else {
                    waitTicks = 0;
                    inFlight = false;
                    launchAngle = (int) ImageUtils.randomInRange(0, 30);
                    angle = launchAngle;
                    speed = (int) ImageUtils.randomInRange(10, 15);
                }
                arrowImage = assets.arrowImage;
                sprite.setImage(arrowImage, arrowImage.getWidth(), arrowImage.getHeight());
                sprite.setRefPixelPosition(posX, posY);
                sprite.paint(g);
                // Returning skips the position reset below, which would otherwise pull the flying
                // arrow back to the bow.
                return;
            }
            posX = px;
            posY = py;
        }
    }

    public final Sprite getSprite() {
        return sprite;
    }
}
