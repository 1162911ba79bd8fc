/*
 * Enemy archer drawn from stacked bow, head and body sprites at one shared position. Its position
 * and spawning flag are static, so every Enemy instance and other classes read and move the same
 * enemy. draw animates the bow being pulled and walks the enemy left toward the player.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Enemy {

    public static int enemyX;
    public static int enemyY;
    public static boolean spawning;

    private int frame;
    private GameCanvas view;
    private GameAssets assets;
    private int ticks;
    private int centerX;
    private int groundY;
    private byte variant;

    public Enemy(int leftBound, int rightBound, GameCanvas view) {
        this.view = view;
        assets = view.getAssets();
        centerX = GameCanvas.canvasWidth / 2;
        groundY = GameCanvas.canvasHeight;
        ImageUtils.randomInRange(0, 50);
        // spawn position from the start x plus a random offset
        enemyX = leftBound + (int) ImageUtils.randomInRange(groundY, 100) + assets.enemyLegImage.getWidth();
        // The second constructor argument becomes the vertical position.
        enemyY = rightBound;
        if (variant != 0 && variant != 1 && variant != 2) {
        }
    }

    public final void draw(Graphics g) {
        System.out.println("value of enmy xcord" + enemyX);
        int angle = EnemyArrow.launchAngle;
        // Each draw adds 5, so frames run 1, 2, 2, 3, 3, 4, 4 and then hold at 4. Once
        // EnemyArrow.inFlight is true, frame 0 is drawn once and the cycle starts again.
        ticks += 5;
        if (ticks < 10) {
            frame = 1;
        } else if (ticks < 20) {
            frame = 2;
        } else if (ticks < 30) {
            frame = 3;
        } else if (ticks < 40) {
            frame = 4;
        } else if (EnemyArrow.inFlight) {
            ticks = 0;
            frame = 0;
        }

        assets.enemyBowSprites[frame].setFrame(0);
        assets.enemyBowSprites[frame].setRefPixelPosition(enemyX, enemyY);
        assets.enemyBowSprites[frame].paint(g);

        // The body is painted last, so it sits over the bow and head at the same reference point.
        if (assets.enemyHeadSprite != null) {
            assets.enemyHeadSprite.setFrame(0);
            assets.enemyHeadSprite.setRefPixelPosition(enemyX, enemyY);
            assets.enemyHeadSprite.paint(g);
        }

        assets.enemyBodySprite.setFrame(0);
        assets.enemyBodySprite.setRefPixelPosition(enemyX, enemyY);
        assets.enemyBodySprite.paint(g);

        // Walks 5 px per draw until its x is no more than 100 px past the player's x, or 50 px on
        // screens narrower than 240.
        int baseOffset = view.getWidth() < 240 ? 50 : 100;
        if (enemyX > GameCanvas.instance.getPlayer().getX() + baseOffset) {
            enemyX -= 5;
        }
    }

    public final Sprite getSprite() {
        return assets.enemyHeadSprite;
    }

    public final int getWidth() {
        return assets.enemyLegImage.getWidth();
    }

    public final int getHeight() {
        return assets.enemyLegImage.getHeight();
    }
}
