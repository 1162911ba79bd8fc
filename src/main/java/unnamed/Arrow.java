/*
 * Player arrow that sits on the bow while aiming and flies once fired. drawArrow is called each
 * frame with the bow position; before firing it tracks that position and adjusts the angle. After
 * fire and key release it moves along the angle, bends downward, and is drawn rotated through the
 * shared GameAssets sprite until it leaves the view, which resets it for the next shot.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Arrow {

    private GameCanvas view;
    private GameAssets assets;
    private int posX, posY;
    private int angle;
    private int speed;
    private boolean aimingUp, aimingDown, fired;
    private int animTime;
    private boolean inFlight;

    public Arrow(GameCanvas view, int x, int y) {
        this.view = view;
        assets = view.getAssets();
        angle = 0;
        inFlight = false;
    }

    public final void drawArrow(Graphics g, int px, int py) {
        if (fired) {
            // Both run on every frame once fired, including frames while the fire key is still
            // held, so a longer hold launches faster: after a 4-frame hold, speed is 12 at
            // release.
            animTime += 10;
            speed += 3;
            if (inFlight) {
                animTime = 0;
                if (posY > -assets.playerArrowImage.getHeight() && posY < view.getHeight() && posX > -assets.playerArrowImage.getWidth() && posX < view.getWidth()) {
                    // The compound assignment truncates the double product to int. For example,
                    // speed 5 at 50 degrees adds 3 to posX.
                    posX += speed * Math.cos(Math.toRadians(angle));
                    posY += speed * Math.sin(Math.toRadians(angle));
                    // Positive angles point down the screen, so adding 2 degrees per frame, up to
                    // 90, curves the shot downward.
                    if (posY <= GameCanvas.canvasWidth / 2 && angle < 90) {
                        angle += 2;
                    }
                } else {
                    fired = false;
                    inFlight = false;
                    angle = 0;
                    speed = 0;
                }
                assets.rotatedArrowImage = ImageUtils.rotateImage(assets.playerArrowImage, angle);
                assets.playerArrowSprite.setImage(assets.rotatedArrowImage, assets.rotatedArrowImage.getWidth(), assets.rotatedArrowImage.getHeight());
                assets.playerArrowSprite.setRefPixelPosition(posX, posY);
                assets.playerArrowSprite.paint(g);
            }
        } else {
            posX = px;
            posY = py;
            // Before firing, the angle moves 5 degrees per frame while an aim key is held and is
            // clamped to the range -50 to 50.
            if (aimingDown) {
                angle -= 5;
                if (angle < -50) {
                    angle = -50;
                }
            } else if (aimingUp) {
                angle += 5;
                if (angle > 50) {
                    angle = 50;
                }
            }
        }
    }

    public final void onKeyPressed(int key) {
        if (key == -1) {
            aimingDown = true;
        } else if (key == -2) {
            aimingUp = true;
        } else if (key == -5) {
            fired = true;
        }
    }

    public final void onKeyReleased() {
        aimingUp = false;
        aimingDown = false;
        if (fired) {
            inFlight = true;
        }
    }

    public final int getAnimTime() {
        return animTime;
    }

    public final boolean isInFlight() {
        return inFlight;
    }

    public final Sprite getSprite() {
        return assets.playerArrowSprite;
    }
}
