/*
 * Player archer driven by key state flags: onKeyDown sets walking, aiming or fire flags, and
 * onKeyReleased clears them. draw, called each frame, paints the current pose and then applies the
 * flags. While walking it shows the four-pose walk cycle from manSprite. After any key release the
 * player is idle and is drawn as bow, legs and body, with the bow and body rotated to the aim
 * angle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Player {

    private GameAssets assets;
    private int x, y;
    private int pose = 0;
    private int bodyFrame = 0;
    private int legTicks;
    private int aimAngle;
    private int tick = 0;
    private boolean idle, walkingForward, walkingBack, aimUp, aimDown, fireHeld;
    private int screenWidth;
    private int centerX;

    Player(GameCanvas view) {
        assets = view.getAssets();
        centerX = GameCanvas.canvasWidth / 2;
        screenWidth = view.getWidth();
        x = -(int) ImageUtils.randomInRange(0, 20);
        y = (int) ImageUtils.randomInRange(centerX, 60);
    }

    public final void draw(Graphics g) {
        System.out.println("value of player xcord");
        if (fireHeld) {
            // While fire is held, the bow draws back one frame every six draws, reaching frame 4
            // after 24 draws. It snaps back to 0 once fire is released.
            legTicks++;
            if (legTicks > 5) {
                bodyFrame++;
                if (bodyFrame > 4) {
                    bodyFrame = 4;
                }
                legTicks = 0;
            }
        }
        if (!fireHeld) {
            bodyFrame = 0;
        }
        if (idle) {
            assets.playerBowSprites[bodyFrame].setImage(ImageUtils.rotateImage(assets.playerBowImages[bodyFrame], aimAngle), assets.playerBowImages[bodyFrame].getWidth(), assets.playerBowImages[bodyFrame].getHeight());
            assets.playerBowSprites[bodyFrame].setFrame(0);
            // The bow is placed 20 px below the body's reference point.
            assets.playerBowSprites[bodyFrame].setRefPixelPosition(x, y + 20);
            assets.playerBowSprites[bodyFrame].paint(g);

            assets.legSprite.setFrame(0);
            assets.legSprite.setRefPixelPosition(x, y);
            assets.legSprite.paint(g);

            assets.bodySprite.setImage(ImageUtils.rotateImage(assets.bodyImage, aimAngle), assets.bodyImage.getWidth(), assets.bodyImage.getHeight());
            assets.bodySprite.setFrame(0);
            assets.bodySprite.setRefPixelPosition(x, y);
            assets.bodySprite.paint(g);
        }
        if (!idle) {
            assets.manSprite.setFrame(pose);
            assets.manSprite.setRefPixelPosition(x, y);
            assets.manSprite.paint(g);
        }
        // tick counts draws, so walk poses step once every five draws.
        tick++;
        if (aimDown) {
            aimAngle -= 5;
            if (aimAngle < -50) {
                aimAngle = -50;
            }
        } else if (aimUp) {
            aimAngle += 5;
            if (aimAngle > 50) {
                aimAngle = 50;
            }
        }
        // Walking back stops at x -80, along with its pose change. Walking forward stops once x
        // passes a sixth of the canvas width, but its pose keeps cycling.
        if (walkingBack) {
            if (x > -80) {
                x -= 5;
                if (tick > 4) {
                    tick = 0;
                    pose--;
                }
                if (pose < 0) {
                    pose = 3;
                }
            }
        } else if (walkingForward) {
            if (x <= GameCanvas.instance.getWidth() / 6) {
                x += 5;
            }
            if (tick > 4) {
                tick = 0;
                pose++;
            }
            if (pose > 3) {
                pose = 0;
            }
        }
    }

    /**
     * Flags stay set until onKeyReleased, so a held key keeps acting on every draw.
     */
    protected final void onKeyDown(int keyCode) {
        switch (keyCode) {
            case -3:
                idle = false;
                walkingBack = true;
                break;
            case -4:
                idle = false;
                walkingForward = true;
                break;
            case -2:
                aimUp = true;
                break;
            case -1:
                aimDown = true;
                break;
            case -5:
                fireHeld = true;
                break;
        }
    }

    protected final void onKeyReleased() {
        aimUp = false;
        aimDown = false;
        walkingBack = false;
        if (fireHeld) {
            fireHeld = false;
            // The aim angle returns to level only if fire was held. Releasing a plain aim key
            // keeps the current angle.
            aimAngle = 0;
        }
        idle = true;
        walkingForward = false;
        // Pose 2 is where the walk cycle resumes on the next walk.
        pose = 2;
    }

    public final Sprite getSprite() {
        return assets.manSprite;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }
}
